/*
 * One connection entry from the engine: the requested type and an address.
 */
package unified.vpn.sdk

data class HydraConnInfo(val type: Int, val ip: String)
