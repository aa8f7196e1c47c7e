/*
 * Reorders the servers so that successive calls start from successive servers.
 */
package unified.vpn.sdk

import java.util.Collections

class ServerIpsRotator {
    private var offset = 0

    /** The servers, started one further on each call: the first call keeps the given order. */
    fun rotate(credentials: PartnerApiCredentials): List<CredentialsServer> =
        credentials.servers.toMutableList().also { Collections.rotate(it, -offset++) }
}
