/*
 * Writes the credentials' username and password into the tranceport auth section, creating that
 * section when the template lacks it.
 */
package unified.vpn.sdk

class AuthConfigPatch : HydraConfigPatch {
    override fun apply(
        patchHelper: JsonPatchHelper,
        configOptions: HydraConfigOptions,
        credentials: PartnerApiCredentials
    ) {
        patchHelper.patch("modules\\tranceport\\auth\\username", credentials.username)
        patchHelper.patch("modules\\tranceport\\auth\\password", credentials.password)
    }
}
