// Stand-in for Ptm, the native Hydra engine's performance test, which can't be had here: it
// only keeps whether a test is under way.
package unified.vpn.sdk

object Ptm {
    var underWay = false
        private set

    @JvmStatic
    fun startPtm(ip: String, config: String) {
        underWay = true
    }

    @JvmStatic
    fun abortPtm() {
        underWay = false
    }
}
