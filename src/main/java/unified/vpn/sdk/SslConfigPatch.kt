/*
 * Copies the credentials' certificate into tranceport ssl when there is one; otherwise the
 * template's value stays.
 */
package unified.vpn.sdk

class SslConfigPatch : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        credentials.certificate?.let { patchHelper.patch("modules\\tranceport\\ssl\\certificate", it) }
    }
}
