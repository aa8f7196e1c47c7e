/*
 * Forwards calls to AFHydra and Ptm through one shared instance and substitutes empty values where
 * AFHydra returns null. Callers are expected to call loadHydraLibrary first. It loads the library
 * once per process, guarded by a volatile flag and double-checked locking. The other members hold
 * no state of their own.
 */
package unified.vpn.sdk

import android.content.Context
import com.anchorfree.relinker.ReLinker

class HydraApi private constructor() {

    fun loadHydraLibrary(context: Context) {
        // The unlocked check skips synchronization once loading is done. The check inside the lock
        // stops a thread that was waiting from loading the library a second time.
        if (!isHydraLibLoaded) {
            // The lock is HydraTransport's class object, so this load contends with any other code
            // that synchronizes on that class.
            synchronized(HydraTransport::class.java) {
                if (!isHydraLibLoaded) {
                    ReLinker.loadLibrary(context, "hydra")
                    // The flag is set only after loadLibrary returns. If loading throws, it stays
                    // false and a later call tries again.
                    isHydraLibLoaded = true
                }
            }
        }
    }

    val version: String
        get() = AFHydra.getVersion() ?: ""

    fun startHydra(
        config: String,
        needProtect: Boolean,
        useSmooth: Boolean,
        useAssist: Boolean,
        cachePath: String,
        cert: String?,
        listener: HydraHeaderListener
    ): Boolean {
        return AFHydra.start(
            listener,
            config,
            needProtect,
            useSmooth,
            useAssist,
            cachePath,
            cert
        )
    }

    fun stopHydra(): Int {
        return AFHydra.stop()
    }

    fun updateRules(rules: String) {
        AFHydra.updateRules(rules)
    }

    fun notifyNetworkChange(networkType: Int) {
        AFHydra.updateNetwork(networkType)
    }

    fun getConnectionInfo(type: Int): List<HydraConnInfo> {
        // A null result becomes an empty list, so callers can iterate without a null check.
        return AFHydra.getConnectionInfo(type) ?: emptyList()
    }

    val connectionLog: String
        get() = AFHydra.getConnectionLog() ?: ""

    val sessionScannedConnectionsCount: Int

        get() = AFHydra.getCurrentScannedConnections()

    val scannedConnectionsCount: Int
        get() = AFHydra.getTotalScannedConnections()

    fun getScannedConnectionsCount(file: String): Int {
        return AFHydra.getTotalScannedConnectionsFile(file)
    }

    fun resetScannedConnectionsCount() {
        AFHydra.resetScannedConnections()
    }

    val error: Int
        get() = AFHydra.error()

    val info: Int
        get() = AFHydra.info()

    fun startPerformanceTest(ip: String, config: String) {
        Ptm.startPtm(ip, config)
    }

    fun abortPerformanceTest() {
        Ptm.abortPtm()
    }

    fun crashHydraVpn() {
        Logger.create("crashVPN").debug("NativeX (crashVpn) called in HydraApi")
        AFHydra.crash()
    }

    companion object {
        private val instance: HydraApi = HydraApi()

        @Volatile
        private var isHydraLibLoaded = false

        @JvmStatic
        fun getInstance(): HydraApi {
            return instance
        }
    }
}
