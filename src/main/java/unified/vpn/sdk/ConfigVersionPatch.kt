/*
 * Writes the second element of the app version pair, as a string, into the config's
 * modules\tranceport\version entry.
 */
package unified.vpn.sdk

import android.content.Context

class ConfigVersionPatch(private val context: Context) : HydraConfigPatch {
  override fun apply(
    patchHelper: JsonPatchHelper,
    configOptions: HydraConfigOptions,
    credentials: PartnerApiCredentials
  ) {
    val version = AndroidExtensions.getAppVersion(context)
    patchHelper.patch("modules\\tranceport\\version", "${version.second}")
  }
}
