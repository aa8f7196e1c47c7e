/*
 * Exercises HydraConfigProvider end to end: each template source yields at most one
 * MultiConfigEntry once the built-in patches and the caller's patches have run. Bad templates and
 * configs that throw or fail validation are dropped, the server order rotates per call, and the
 * fixing handler clears the bundled Fireshield services. Source records its template in extras, so
 * each entry can be traced to the source that made it.
 */
package unified.vpn.sdk

import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.Bundle
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HydraConfigProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Three servers, one proxy, raw hydra routes and a certificate, so every patch driven by
     * credentials writes something.
     */
    private val credentials = PartnerApiCredentials(
        listOf(CredentialsServer("a.test"), CredentialsServer("b.test"), CredentialsServer("c.test")),
        listOf(CredentialsProxy("proxy.test", 8080)),
        HydraRoutes("""{"bypass":["lan.test"]}"""),
        "user",
        "pass",
        "CERT"
    )
    /**
     * No Fireshield config and no rules, so the bundled default and empty rule lists apply.
     */
    private val noRules = SessionConfig(null, emptyList(), emptyList())
    private val clientInfo = ClientInfo("carrier")

    /**
     * Returns its fixed template and stores it in extras under "template", which the tests compare
     * to see which sources produced entries.
     */
    private class Source(private val template: String?) : HydraTemplateSource {
        override fun read(
            clientInfo: ClientInfo,
            sessionConfig: SessionConfig,
            credentials: PartnerApiCredentials,
            extras: Bundle
        ): String? {
            extras.putString("template", template)
            return template
        }
    }

    /**
     * Each call builds a fresh provider, and so a fresh rotator, so every test starts from the
     * given server order.
     */
    private fun provider(vararg templates: String?) = HydraConfigProvider(
        context,
        ResourceReader(context),
        FireshieldConfigProvider(),
        ServerIpsRotator(),
        templates.map { Source(it) },
        HydraConfigValidator()
    )

    /**
     * A null array prints as "null", so a missing path fails the comparison instead of throwing.
     */
    private fun JsonPatchHelper.array(path: String) = findArray(path).toString()

    private fun JsonPatchHelper.ruleFile(path: String): String {
        // Reads only the first rule; "action:contents" lets one string check both the action and
        // the file's lines.
        val rule = findArray(path)!!.getJSONObject(0)
        return rule.getString("action") + ":" + File(rule.getString("file")).readText()
    }

    @Test
    fun provideAppliesEveryPatchToEachGoodTemplate() {
        // Installs the own package with version code 7, which the provider is expected to write as
        // the string "7" under tranceport version.
        shadowOf(context.packageManager).installPackage(
            PackageInfo().apply { packageName = context.packageName; longVersionCode = 7 })
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network an interface name for BypassInterfaceConfigPatch to write.
        shadowOf(manager).setLinkProperties(manager.activeNetwork, LinkProperties().apply { interfaceName = "wlan0" })
        // The session's Fireshield config overrides the bundled default; its services ["ip"] are
        // then cleared by the fixing handler, hence the expected [].
        val session = SessionConfig(
            FireshieldConfig(listOf("ip"), listOf(TrafficRule("block", listOf("ads.test")))),
            listOf(TrafficRule("bypass", listOf("dns.test", "dns2.test"))),
            listOf(TrafficRule("proxy", listOf("proxied.test")))
        )

        val entries = provider("""{"own":1}""", """{"own":2}""")
            .provide(credentials, null, session, listOf(HydraConfigFixingHandler()), clientInfo)

        assertEquals(listOf("""{"own":1}""", """{"own":2}"""), entries.map { it.extras.getString("template") })
        val config = JsonPatchHelper(entries[0].config)
        assertEquals(1, config.getPath("own"))
        assertEquals("7", config.getPath("modules\\tranceport\\version"))
        assertEquals("user", config.getPath("modules\\tranceport\\auth\\username"))
        assertEquals("pass", config.getPath("modules\\tranceport\\auth\\password"))
        assertEquals("CERT", config.getPath("modules\\tranceport\\ssl\\certificate"))
        assertEquals("wlan0", config.getPath("modules\\viper\\bypass-interface"))
        // The default routes come from the server addresses; the first call keeps their given
        // order.
        assertEquals("""["a.test","b.test","c.test"]""", config.array("modules\\tranceport\\routes\\default"))
        assertEquals("""{"bypass":["lan.test"]}""", config.getPath("modules\\tranceport\\hydra-routes").toString())
        // DNS rule domains are written one per line in the rule file.
        assertEquals("bypass:dns.test\ndns2.test", config.ruleFile("modules\\viper\\dns-proxy\\proxy-rules"))
        assertEquals("proxy:proxied.test", config.ruleFile("modules\\viper\\generic-proxy\\proxy-rules"))
        assertEquals("""[{"address":"proxy.test","port":8080}]""", config.array("modules\\viper\\generic-proxy\\proxies"))
        assertEquals("block:ads.test", config.ruleFile("modules\\viper\\categorization\\rules"))
        assertEquals("[]", config.array("modules\\viper\\categorization\\services"))
    }

    @Test
    fun skipsBadTemplatesAndDropsConfigsThatThrowOrFailValidation() {
        val good = """{"own":1}"""
        // Of the five sources only good yields an entry; null, empty, "{}" and "not json" are all
        // expected to produce nothing.
        val entries = provider(null, "", "{}", "not json", good).provide(credentials, null, noRules, emptyList(), clientInfo)
        assertEquals(listOf(good), entries.map { it.extras.getString("template") })
        // This test sets no link properties, so no bypass interface is expected.
        assertNull(JsonPatchHelper(entries[0].config).getPath("modules\\viper\\bypass-interface"))

        val throwing = object : HydraConfigPatch {
            override fun apply(
                patchHelper: JsonPatchHelper,
                configOptions: HydraConfigOptions,
                credentials: PartnerApiCredentials
            ) {
                // Throws only for the first template, so one provide call shows that a throwing
                // patch drops just that config.
                if (patchHelper.getPath("own") == 1) throw IOException("bad")
            }
        }
        val kept = provider(good, """{"own":2}""").provide(credentials, null, noRules, listOf(throwing), clientInfo)
        assertEquals(listOf("""{"own":2}"""), kept.map { it.extras.getString("template") })

        // With no servers the default routes would be empty, which HydraConfigValidator rejects,
        // so no entry is expected.
        val noServers = credentials.copy(servers = emptyList())
        assertEquals(0, provider(good).provide(noServers, null, noRules, emptyList(), clientInfo).size)
    }

    @Test
    fun eachCallStartsTheServersOneFurther() {
        val provider = provider("{\"own\":1}")
        // Four calls on one provider share its rotator, so with three servers the fourth call
        // comes back to the starting order.
        val orders = (1..4).map {
            JsonPatchHelper(provider.provide(credentials, null, noRules, emptyList(), clientInfo)[0].config)
                .array("modules\\tranceport\\routes\\default")
        }
        assertEquals(
            listOf("""["a.test","b.test","c.test"]""", """["b.test","c.test","a.test"]""",
                """["c.test","a.test","b.test"]""", """["a.test","b.test","c.test"]"""),
            orders
        )
    }

    @Test
    fun bundledFireshieldDefaultIsClearedByTheFixingHandler() {
        val services = "modules\\viper\\categorization\\services"
        val provider = provider("{\"own\":1}")
        // Without the fixing handler the bundled default yields services ["ip"]; with it the list
        // becomes [].
        val plain = provider.provide(credentials, null, noRules, emptyList(), clientInfo)[0].config
        assertEquals("""["ip"]""", JsonPatchHelper(plain).array(services))
        val fixed = provider.provide(credentials, null, noRules, listOf(HydraConfigFixingHandler()), clientInfo)[0].config
        assertEquals("[]", JsonPatchHelper(fixed).array(services))
    }
}
