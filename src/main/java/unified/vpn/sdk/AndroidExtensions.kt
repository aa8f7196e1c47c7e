/*
 * Looks up the app's own package info and returns its version name together with its long version
 * code.
 */
package unified.vpn.sdk

import android.content.Context

object AndroidExtensions {
    /** The own package's version name (or "") and long version code. */
    fun getAppVersion(context: Context): Pair<String, Long> {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return Pair(info.versionName ?: "", info.longVersionCode)
    }
}
