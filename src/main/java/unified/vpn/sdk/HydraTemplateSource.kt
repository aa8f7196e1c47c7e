/*
 * Supplies the base JSON templates that the config patches then fill in.
 */
package unified.vpn.sdk

import android.os.Bundle

/**
 * Implemented by callers, who own the templates. A source may fill extras, which are returned
 * with that template's config.
 */
interface HydraTemplateSource {
    /**
     * The provider test expects null, empty, "{}" and unparsable results to yield no config.
     */
    fun read(
        clientInfo: ClientInfo,
        sessionConfig: SessionConfig,
        credentials: PartnerApiCredentials,
        extras: Bundle
    ): String?
}
