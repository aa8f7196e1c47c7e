/*
 * One finished config text plus the extras its template source filled.
 */
package unified.vpn.sdk

import android.os.Bundle

class MultiConfigEntry(val config: String, val extras: Bundle)
