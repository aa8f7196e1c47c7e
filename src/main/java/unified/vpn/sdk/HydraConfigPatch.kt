/*
 * One edit step on a Hydra JSON template, given session options and credentials.
 */
package unified.vpn.sdk

import java.io.IOException
import org.json.JSONException

interface HydraConfigPatch {
    @Throws(JSONException::class, IOException::class)
    fun apply(patchHelper: JsonPatchHelper, configOptions: HydraConfigOptions, credentials: PartnerApiCredentials)
}
