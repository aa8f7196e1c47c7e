/*
 * Writes each route type's address list under tranceport routes, replacing that type's array in
 * the template, and writes the optional hydra routes under hydra-routes.
 */
package unified.vpn.sdk

import org.json.JSONArray
import org.json.JSONObject

class RoutesPatch : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        for ((type, addresses) in configOptions.routes) {
            patchHelper.patch("modules\\tranceport\\routes\\$type", JSONArray(addresses))
        }
        // Skipped when null, so any hydra-routes the template already holds stay.
        configOptions.hydraRoutes?.let { patchHelper.patch("modules\\tranceport\\hydra-routes", JSONObject(it)) }
    }
}
