/*
 * Two edits run in sequence on the same JsonPatchHelper: the plugin chain is fixed first, then the
 * services list. Neither edit reads configOptions or credentials, so the result depends only on
 * the template being patched.
 */
package unified.vpn.sdk

import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This HydraConfigPatch implementation makes sure that the generic proxy
 * plugin chain contains the default plugin and that an ip-only
 * categorization services list is cleared.
 */
class HydraConfigFixingHandler : HydraConfigPatch {
    @Throws(JSONException::class, IOException::class)
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        ensurePluginChainHasDefault(patchHelper)
        ensureServices(patchHelper)
    }

    @Throws(JSONException::class)
    private fun ensureServices(patchHelper: JsonPatchHelper) {
        val path = "modules\\viper\\categorization\\services"
        val services = patchHelper.getPath(path)
        // If the value is missing or is not an array, the config is left as it is.
        if (services !is JSONArray) {
            return
        }
        val length = services.length()
        // Only a list of exactly one "ip" entry is replaced with an empty array. For example,
        // ["ip", "dns"] or an empty list stays unchanged.
        if(length==1 && services[0] == "ip") {
            patchHelper.patch(path, JSONArray())
        }
    }

    @Throws(JSONException::class)
    private fun ensurePluginChainHasDefault(patchHelper: JsonPatchHelper) {
        val path = "modules\\viper\\generic-proxy\\plugin-chain"
        // If there is no array at this path, the code starts from an empty one. The patch below
        // then writes a chain holding only the default plugin.
        val pluginChain = patchHelper.findArray(path) ?: JSONArray()
        var hasDefault = false

        for (i in 0 until pluginChain.length()) {
            val pluginObj: JSONObject? = pluginChain.optJSONObject(i)
            if (pluginObj != null) {
                val pluginName = pluginObj.optString("name")
                // Any entry named gnrprx counts, whatever its id. Entries that are not objects are
                // skipped.
                if ("gnrprx" == pluginName) {
                    hasDefault = true
                }
            }
        }

        if (!hasDefault) {
            // The default plugin is appended after the existing entries.
            pluginChain.put(createPluginObj())
        }

        // The chain is written back even when nothing was added.
        patchHelper.patch(path, pluginChain)
    }

    @Throws(JSONException::class)
    private fun createPluginObj(): JSONObject {
        val pluginJson = JSONObject()
        pluginJson.put("name", "gnrprx")
        pluginJson.put("id", 2)
        return pluginJson
    }
}
