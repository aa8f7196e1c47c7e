// Stand-in for AFHydra, the JNI face of the native Hydra engine (libhydra), which can't be had
// here. No traffic passes it: it keeps the running config, logs each call with what it is given,
// and answers as the engine would. Every call needs "hydra" loaded through ReLinker first.
package unified.vpn.sdk

import com.anchorfree.relinker.ReLinker
import org.json.JSONException
import org.json.JSONObject

object AFHydra {
    private var config: String? = null
    private val log = StringBuilder()

    private fun call(vararg nameAndArgs: Any?) {
        if ("hydra" !in ReLinker.loaded) {
            throw UnsatisfiedLinkError("hydra is not loaded")
        }
        log.append(nameAndArgs.joinToString(" ")).append('\n')
    }

    @JvmStatic
    fun start(
        listener: HydraHeaderListener,
        config: String,
        needProtect: Boolean,
        useSmooth: Boolean,
        useAssist: Boolean,
        cachePath: String,
        cert: String?
    ): Boolean {
        call("start", config, needProtect, useSmooth, useAssist, cachePath, cert)
        try {
            JSONObject(config)
        } catch (e: JSONException) {
            return false
        }
        this.config = config
        return true
    }

    @JvmStatic
    fun stop(): Int {
        call("stop")
        config ?: return -1
        config = null
        return 0
    }

    @JvmStatic
    fun updateRules(rules: String) {
        call("updateRules", rules)
    }

    @JvmStatic
    fun updateNetwork(networkType: Int) {
        call("updateNetwork", networkType)
    }

    /** Null when stopped, else one entry per default route of the running config. */
    @JvmStatic
    fun getConnectionInfo(type: Int): List<HydraConnInfo>? {
        call("getConnectionInfo", type)
        val running = config ?: return null
        val routes = JsonPatchHelper(running).findArray("modules\\tranceport\\routes\\default") ?: return emptyList()
        return (0 until routes.length()).map { HydraConnInfo(type, routes.getString(it)) }
    }

    @JvmStatic
    fun getConnectionLog(): String? {
        call("getConnectionLog")
        return log.toString()
    }

    @JvmStatic
    fun getVersion(): String? {
        call("getVersion")
        return "AFHydra stand-in"
    }

    @JvmStatic
    fun getCurrentScannedConnections(): Int {
        call("getCurrentScannedConnections")
        return 0
    }

    @JvmStatic
    fun getTotalScannedConnections(): Int {
        call("getTotalScannedConnections")
        return 0
    }

    @JvmStatic
    fun getTotalScannedConnectionsFile(file: String): Int {
        call("getTotalScannedConnectionsFile", file)
        return 0
    }

    @JvmStatic
    fun resetScannedConnections() {
        call("resetScannedConnections")
    }

    @JvmStatic
    fun error(): Int {
        call("error")
        return 0
    }

    @JvmStatic
    fun info(): Int {
        call("info")
        return 0
    }

    /** Stands for the native crash. */
    @JvmStatic
    fun crash() {
        call("crash")
        throw IllegalStateException("Hydra crashed")
    }
}
