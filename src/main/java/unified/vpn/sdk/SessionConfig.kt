/*
 * Per-session options: an optional Fireshield config plus DNS and proxy traffic rules.
 */
package unified.vpn.sdk

data class SessionConfig(
    val config: FireshieldConfig?,
    val dnsRules: List<TrafficRule>,
    val proxyRules: List<TrafficRule>
)
