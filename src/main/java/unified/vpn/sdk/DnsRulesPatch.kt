/*
 * Patches the config's modules\viper\dns-proxy\proxy-rules entry with DNS proxy rules from
 * HydraProxyRules, built from the context, root directory, config type and DNS rules.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File

class DnsRulesPatch(private val context: Context, private val root: File): HydraConfigPatch {

  override fun apply(
    patchHelper: JsonPatchHelper,
    configOptions: HydraConfigOptions,
    credentials: PartnerApiCredentials
  ) {
    patchHelper.patch("modules\\viper\\dns-proxy\\proxy-rules", HydraProxyRules.generateDnsProxyRules(
      context,
      root,
      configOptions.type,
      configOptions.dnsRules
    )
    )
  }
}
