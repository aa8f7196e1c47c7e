/*
 * Writes the name of the active network's interface as the viper bypass interface, leaving the
 * config untouched when the system reports none.
 */
package unified.vpn.sdk

import android.content.Context
import android.net.ConnectivityManager

class BypassInterfaceConfigPatch(private val context: Context) : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        // Names the interface of the active network; nothing is written when any part is missing.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        // On a phone using wifi this is typically wlan0, as the provider test sets up.
        val name = manager.getLinkProperties(manager.activeNetwork)?.interfaceName ?: return
        patchHelper.patch("modules\\viper\\bypass-interface", name)
    }
}
