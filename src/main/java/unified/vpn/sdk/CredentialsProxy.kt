/*
 * One proxy's address and port, written as an address/port object into the generic-proxy list.
 */
package unified.vpn.sdk

data class CredentialsProxy(val address: String, val port: Int)
