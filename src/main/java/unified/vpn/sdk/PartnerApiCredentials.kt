/*
 * Login, servers, proxies and routes that the patches copy into configs; the routes and the
 * certificate are optional.
 */
package unified.vpn.sdk

data class PartnerApiCredentials(
    val servers: List<CredentialsServer>,
    val proxy: List<CredentialsProxy>,
    val hydraRoutes: HydraRoutes?,
    val username: String,
    val password: String,
    val certificate: String?
)
