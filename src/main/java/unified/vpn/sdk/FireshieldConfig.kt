/*
 * Service names and per-category traffic rules that CategorizationPatch writes into the config.
 */
package unified.vpn.sdk

data class FireshieldConfig(val services: List<String>, val categories: List<TrafficRule>)
