/*
 * Fills the viper categorization section from a Fireshield config: its services become a JSON
 * array, and its categories become rule files under root, referenced by path. A config in the
 * session options takes precedence over the bundled default.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File
import org.json.JSONArray

class CategorizationPatch(
    private val context: Context,
    private val root: File,
    private val fireshieldConfigProvider: FireshieldConfigProvider,
    private val resourceReader: ResourceReader
) : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        // Without a Fireshield config in the session, the bundled default applies.
        val config = configOptions.fireshieldConfig ?: fireshieldConfigProvider.provide(resourceReader)
        patchHelper.patch("modules\\viper\\categorization\\services", JSONArray(config.services))
        patchHelper.patch(
            "modules\\viper\\categorization\\rules",
            HydraProxyRules.generateRules(root, "categorization", config.categories)
        )
    }
}
