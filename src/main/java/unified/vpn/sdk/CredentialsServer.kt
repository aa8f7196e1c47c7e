/*
 * One server address from the credentials; the rotator reorders these between calls.
 */
package unified.vpn.sdk

data class CredentialsServer(val address: String)
