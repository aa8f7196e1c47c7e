/*
 * Parses a config template once; patches then read and edit it in place through
 * backslash-separated object keys, and patched serializes the result.
 */
package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads and edits a JSON config by backslash-separated paths. Bad JSON throws from the constructor.
 */
class JsonPatchHelper(template: String) {
    private val json = JSONObject(template)

    val patched: String
        get() = json.toString()

    /** The value at path, or null where any part of it is missing. */
    fun getPath(path: String): Any? {
        var node: Any? = json
        for (key in path.split("\\")) {
            // Any value that is not an object midway, such as an array or a string, turns every
            // later step into null.
            node = (node as? JSONObject)?.opt(key)
        }
        return node
    }

    fun findArray(path: String): JSONArray? = getPath(path) as? JSONArray

    /** Sets the value at path, creating the missing objects on the way. */
    fun patch(path: String, value: Any) {
        val keys = path.split("\\")
        var node = json
        for (key in keys.dropLast(1)) {
            // A value that is not an object at a middle key is replaced: patching a\b into {"a":1}
            // gives {"a":{"b":value}}.
            node = node.optJSONObject(key) ?: JSONObject().also { node.put(key, it) }
        }
        node.put(keys.last(), value)
    }
}
