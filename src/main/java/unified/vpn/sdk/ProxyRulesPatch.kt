/*
 * Fills the viper generic-proxy section: the proxy rules go into rule files in the cache
 * directory, and the options' proxies become address/port objects.
 */
package unified.vpn.sdk

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class ProxyRulesPatch(private val context: Context) : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        patchHelper.patch(
            "modules\\viper\\generic-proxy\\proxy-rules",
            HydraProxyRules.generateProxyRules(context, configOptions.type, configOptions.proxyRules)
        )
        // The list is rebuilt from the options on every apply, replacing any proxies the template
        // held; an empty options list writes [].
        val proxies = JSONArray()
        for (proxy in configOptions.proxy) {
            proxies.put(JSONObject().put("address", proxy.address).put("port", proxy.port))
        }
        patchHelper.patch("modules\\viper\\generic-proxy\\proxies", proxies)
    }
}
