/*
 * Checks the fixing handler: it appends the gnrprx plugin with id 2 to the generic-proxy plugin
 * chain only once, creates the chain when it is missing, and clears a services list holding only
 * ip while keeping ip when other services are listed.
 */
package unified.vpn.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HydraConfigFixingHandlerTest {
    private val chain = "modules\\viper\\generic-proxy\\plugin-chain"
    private val services = "modules\\viper\\categorization\\services"
    /**
     * Options are built from an empty session config, which createConfigOptions requires.
     */
    private val options = ConfigOptionsBuilder()
        .apply { sessionConfig = SessionConfig(null, emptyList(), emptyList()) }
        .createConfigOptions()
    private val credentials = PartnerApiCredentials(emptyList(), emptyList(), null, "", "", null)

    @Test
    fun appendsTheDefaultPluginOnceAndClearsIpOnlyServices() {
        val patchHelper = JsonPatchHelper(
            """{"modules":{"viper":{"categorization":{"services":["ip"]},"generic-proxy":{"plugin-chain":[{"name":"x"}]}}}}"""
        )
        HydraConfigFixingHandler().apply(patchHelper, options, credentials)
        // A second apply must leave a single gnrprx entry in the chain.
        HydraConfigFixingHandler().apply(patchHelper, options, credentials)

        assertEquals("""[{"name":"x"},{"name":"gnrprx","id":2}]""", patchHelper.findArray(chain).toString())
        assertEquals("[]", patchHelper.findArray(services).toString())
    }

    @Test
    fun createsAMissingChainAndKeepsOtherServices() {
        val patchHelper = JsonPatchHelper("""{"modules":{"viper":{"categorization":{"services":["ip","dns"]}}}}""")
        // A config without generic-proxy still ends up with a chain holding just the plugin.
        HydraConfigFixingHandler().apply(patchHelper, options, credentials)

        assertEquals("""[{"name":"gnrprx","id":2}]""", patchHelper.findArray(chain).toString())
        assertEquals("""["ip","dns"]""", patchHelper.findArray(services).toString())
    }
}
