/*
 * Writes each SNI type's domain list under tranceport sni, one array per type, replacing the
 * template's array for that type.
 */
package unified.vpn.sdk

import org.json.JSONArray

class SniPatch : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        for ((type, domains) in configOptions.snis) {
            patchHelper.patch("modules\\tranceport\\sni\\$type", JSONArray(domains))
        }
    }
}
