/*
 * Builds candidate Hydra JSON configs for a session. It rotates server IPs and combines session
 * and credential data into one HydraConfigOptions. For each template source in order, it reads a
 * template, applies the built-in patches and then the caller's patches, and keeps the result if
 * the validator accepts it. Each kept template becomes a MultiConfigEntry paired with the Bundle
 * its source filled while reading. Failures on one template are logged and skipped, so the
 * returned list may be empty.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import java.io.File

/**
 * Class to get HydraConfig.
 */
class HydraConfigProvider(
    private val context: Context,
    private val resourceReader: ResourceReader,
    private val fireshieldConfigProvider: FireshieldConfigProvider,
    private val serverIpsRotator: ServerIpsRotator,
    private var templateSources: List<HydraTemplateSource>,
    private val configValidator: HydraConfigValidator,
) {
    /**
     * The cache directory is read once at construction and passed to DnsRulesPatch and
     * CategorizationPatch.
     */
    private val root: File = context.cacheDir

    /**
     * Gets HydraConfig.
     *
     * @param credentials  - credentials
     * @param patchData    - patch data
     * @param sessionConfig - configuration
     * @param patches       - users patches
     * @param clientInfo    - client info
     * @return HydraConfig list
     */
    @Throws(Exception::class)
    fun provide(
        credentials: PartnerApiCredentials,
        patchData: String?,
        sessionConfig: SessionConfig,
        patches: List<HydraConfigPatch>,
        clientInfo: ClientInfo
    ): List<MultiConfigEntry> {
        // Uses the proxy_peer type when the caller gives none.
        return provide(TYPE_PROXY_PEER, credentials, patchData, sessionConfig, patches, clientInfo)
    }

    /**
     * Gets HydraConfig
     * @param type - hydra type
     * @param credentials  - credentials
     * @param patchData    - patch data
     * @param sessionConfig  - configuration
     * @param patches       - users patches
     * @param clientInfo    - client info
     * @return HydraConfig list
     */
    @Throws(Exception::class)
    fun provide(
        type: String,
        credentials: PartnerApiCredentials,
        patchData: String?,
        sessionConfig: SessionConfig,
        patches: List<HydraConfigPatch>,
        clientInfo: ClientInfo
    ): List<MultiConfigEntry> {
        // The rotated order decides the order in which server addresses are added as "default"
        // routes below.
        val ipsRotated: List<CredentialsServer> = serverIpsRotator.rotate(credentials)
        return generateConfig(
            type,
            credentials,
            patchData,
            sessionConfig,
            patches,
            ipsRotated,
            clientInfo
        )
    }

    @Throws(Exception::class)
    private fun generateConfig(
        type: String,
        credentials: PartnerApiCredentials,
        patchData: String?,
        sessionConfig: SessionConfig,
        customPatches: List<HydraConfigPatch>,
        ips: List<CredentialsServer>,
        clientInfo : ClientInfo
    ): List<MultiConfigEntry> {
        val configs = mutableListOf<MultiConfigEntry>()
        val configOptionsBuilder = ConfigOptionsBuilder()
            .setType(type)
        for (ip: CredentialsServer in ips) {
            // Every address goes under the single route key "default". If no servers are returned,
            // no route is added.
            configOptionsBuilder.addRoute("default", ip.address)
        }
        configOptionsBuilder.setFireshieldConfig(
            sessionConfig.config
        )
        configOptionsBuilder.setPatchData(patchData)
        configOptionsBuilder.sessionConfig = sessionConfig
        configOptionsBuilder.setDnsRules(sessionConfig.dnsRules)
        configOptionsBuilder.setProxyRules(sessionConfig.proxyRules)
        configOptionsBuilder.setProxies(credentials.proxy)
        credentials.hydraRoutes?.let {
            configOptionsBuilder.setHydraRoutes(it.rawConfig)
        }
        // The options are built once and shared by every template source in the loop.
        val hydraConfigOptions: HydraConfigOptions = configOptionsBuilder.createConfigOptions()
        // A new list of patch objects is created for each call.
        val internalPatches = getHydraConfigPatches()
        for (templateSource in templateSources) {
            // Each source gets a new Bundle, so extras written for one entry do not reach another.
            val extras = Bundle()
            val template: String? = templateSource.read(
                clientInfo,
                sessionConfig,
                credentials,
                extras
            )
            // Null, empty and "{}" templates are skipped without logging.
            if (template != null && templateValid(template)) {
                try {
                    val patchHelper = JsonPatchHelper(template)
                    // Built-in patches run first on the shared helper. Custom patches therefore
                    // see the built-in edits and can overwrite them.
                    for (patch: HydraConfigPatch in internalPatches) {
                        patch.apply(patchHelper, hydraConfigOptions, credentials)
                    }
                    for (customPatch: HydraConfigPatch in customPatches) {
                        customPatch.apply(patchHelper, hydraConfigOptions, credentials)
                    }
                    if (!configValidator.isValid(patchHelper)) {
                        // A template the validator rejects is dropped without logging.
                        continue
                    }
                    configs.add(MultiConfigEntry(patchHelper.patched, extras))
                } catch (ex: Throwable) {
                    // Any Throwable from parsing or from a patch drops only this template; the
                    // loop goes on to the next source.
                    LOGGER.error(ex)
                }
            }
        }
        return configs
    }

    private fun templateValid(template: String): Boolean {
        return "{}" != template && !TextUtils.isEmpty(template)
    }

    private fun getHydraConfigPatches(): List<HydraConfigPatch> {
        val internalPatches = ArrayList<HydraConfigPatch>()

        // Patches run in the order they are added to this list, each one editing the result of the
        // one before.
        internalPatches.add(ConfigVersionPatch(context))
        internalPatches.add(AuthConfigPatch())
        internalPatches.add(ProxyRulesPatch(context))
        internalPatches.add(DnsRulesPatch(context, root))
        internalPatches.add(
            CategorizationPatch(
                context,
                root,
                fireshieldConfigProvider,
                resourceReader
            )
        )
        internalPatches.add(SslConfigPatch())
        internalPatches.add(RoutesPatch())
        internalPatches.add(SniPatch())
        internalPatches.add(BypassInterfaceConfigPatch(context))
        return internalPatches
    }

    companion object {

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TYPE_PROXY_PEER = "proxy_peer"

        private val LOGGER = Logger.create("HydraConfigProvider")
    }
}
