/*
 * Checks how ConfigOptionsBuilder collects options, as seen through the patches that consume them.
 */
package unified.vpn.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigOptionsBuilderTest {
    /**
     * Empty credentials are enough, because SniPatch and RoutesPatch read only the options.
     */
    private val credentials = PartnerApiCredentials(emptyList(), emptyList(), null, "", "", null)

    @Test
    fun snisAndRoutesAccumulateAndProxiesReplace() {
        // Per the assertions, SNI calls append in call order and keep duplicates, route calls
        // append, and the second setProxies call replaces the first list entirely.
        val builder = ConfigOptionsBuilder()
            .addSNI("default", "a.test")
            .addSNIs("default", listOf("b.test"))
            .addSNIs("default", arrayOf("a.test"))
            .addRoute("default", "r1")
            .addRoutes("default", listOf("r2"))
            .setProxies(listOf(CredentialsProxy("old.test", 1)))
            .setProxies(listOf(CredentialsProxy("new.test", 2)))
        // createConfigOptions requires a session config, as the second test shows.
        builder.sessionConfig = SessionConfig(null, emptyList(), emptyList())
        val options = builder.createConfigOptions()
        // The template's own key plays no part; the patches create the tranceport paths
        // themselves.
        val patchHelper = JsonPatchHelper("""{"own":1}""")
        SniPatch().apply(patchHelper, options, credentials)
        RoutesPatch().apply(patchHelper, options, credentials)

        assertEquals("""["a.test","b.test","a.test"]""", patchHelper.findArray("modules\\tranceport\\sni\\default").toString())
        assertEquals("""["r1","r2"]""", patchHelper.findArray("modules\\tranceport\\routes\\default").toString())
        assertEquals(listOf(CredentialsProxy("new.test", 2)), options.proxy)
    }

    @Test(expected = IllegalArgumentException::class)
    fun createConfigOptionsNeedsASessionConfig() {
        ConfigOptionsBuilder().createConfigOptions()
    }
}
