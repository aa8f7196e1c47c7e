/*
 * An action applied to a list of domains; each rule becomes one rule file.
 */
package unified.vpn.sdk

data class TrafficRule(val action: String, val domains: List<String>)
