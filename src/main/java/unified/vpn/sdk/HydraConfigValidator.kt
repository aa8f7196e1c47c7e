/*
 * Accepts a patched config only when some tranceport route type maps to a non-empty array, so
 * {"default":[]} or a missing routes object fails.
 */
package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONObject

class HydraConfigValidator {
    /** A config is valid when its routes hold at least one non-empty address list. */
    fun isValid(patchHelper: JsonPatchHelper): Boolean {
        val routes = patchHelper.getPath("modules\\tranceport\\routes") as? JSONObject ?: return false
        return routes.keys().asSequence().any { ((routes.opt(it) as? JSONArray)?.length() ?: 0) > 0 }
    }
}
