/*
 * Immutable settings for one session, shared by every patch applied to a template. Its constructor
 * is internal, and @ConsistentCopyVisibility keeps copy internal too.
 */
package unified.vpn.sdk

@ConsistentCopyVisibility
data class HydraConfigOptions internal constructor(
    val type: String,
    val snis: Map<String, List<String>>,
    val routes: Map<String, List<String>>,
    val proxy: List<CredentialsProxy>,
    val fireshieldConfig: FireshieldConfig?,
    val patchData: String?,
    val dnsRules: List<TrafficRule>,
    val proxyRules: List<TrafficRule>,
    val sessionConfig: SessionConfig,
    val hydraRoutes: String?
)
