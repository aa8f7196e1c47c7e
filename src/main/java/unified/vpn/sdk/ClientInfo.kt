/*
 * Holds the client's carrier id, which is passed to each template source's read.
 */
package unified.vpn.sdk

data class ClientInfo(val carrierId: String)
