/*
 * Turns traffic rules into domain-list files for the engine and returns the JSON entries that
 * point at them. DNS rule files go under the given root and proxy rule files under the app cache
 * directory, and name prefixes keep files that share a directory apart.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object HydraProxyRules {
    /**
     * Writes each rule's domains, one a line, to the file "$name-$index" in dir and returns
     * [{"action": ..., "file": ...}] naming those files.
     */
    fun generateRules(dir: File, name: String, rules: List<TrafficRule>): JSONArray {
        val result = JSONArray()
        rules.forEachIndexed { index, rule ->
            val file = File(dir, "$name-$index")
            // An empty domain list writes an empty file.
            file.writeText(rule.domains.joinToString("\n"))
            result.put(JSONObject().put("action", rule.action).put("file", file.absolutePath))
        }
        return result
    }

    fun generateDnsProxyRules(context: Context, root: File, type: String, rules: List<TrafficRule>): JSONArray =
        generateRules(root, "dns-$type", rules)

    fun generateProxyRules(context: Context, type: String, rules: List<TrafficRule>): JSONArray =
        generateRules(context.cacheDir, "proxy-$type", rules)
}
