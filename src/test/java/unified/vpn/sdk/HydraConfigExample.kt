/*
 * Walks through the whole caller flow: a template source, a provider built from the SDK's parts,
 * credentials with session rules, then starting the engine with the first config produced.
 */
package unified.vpn.sdk

import android.os.Bundle
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A short example of the caller's part: run it with `mvn -q test -Dtest=HydraConfigExample`.
 * It asserts nothing; it prints the configs, then the engine's connection info and log.
 */
@RunWith(RobolectricTestRunner::class)
class HydraConfigExample {
    /**
     * A minimal template; the patches add auth, routes and the rule sections under these modules.
     */
    private val template = """{"modules":{"tranceport":{"transport":"hydra"},"viper":{}}}"""

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // Returns the same template whatever the client, session or credentials, and leaves extras
        // empty.
        val source = object : HydraTemplateSource {
            override fun read(
                clientInfo: ClientInfo,
                sessionConfig: SessionConfig,
                credentials: PartnerApiCredentials,
                extras: Bundle
            ): String? = template
        }
        val provider = HydraConfigProvider(
            context,
            ResourceReader(context),
            FireshieldConfigProvider(),
            ServerIpsRotator(),
            listOf(source),
            HydraConfigValidator()
        )
        val servers = listOf(CredentialsServer("one.example"), CredentialsServer("two.example"))
        val credentials = PartnerApiCredentials(servers, emptyList(), null, "user", "secret", null)
        // One DNS bypass rule; with no Fireshield config in the session, the bundled default
        // applies.
        val session = SessionConfig(null, listOf(TrafficRule("bypass", listOf("example.com"))), emptyList())
        // HydraConfigFixingHandler runs as an extra patch on every config.
        val configs = provider.provide(credentials, null, session, listOf(HydraConfigFixingHandler()), ClientInfo("carrier"))
        configs.forEach { println(it.config) }

        val api = HydraApi.getInstance()
        api.loadHydraLibrary(context)
        // configs[0] assumes at least one config was produced; the two servers give non-empty
        // default routes, so validation passes.
        api.startHydra(configs[0].config, true, false, false, context.cacheDir.path, null, object : HydraHeaderListener {})
        println(api.getConnectionInfo(0))
        // The connection log holds one line per engine call made so far.
        println(api.connectionLog)
        api.stopHydra()
    }
}
