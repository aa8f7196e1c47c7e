/*
 * Parses the bundled fireshield.json with Gson on every call; a missing resource throws from
 * ResourceReader.
 */
package unified.vpn.sdk

import com.google.gson.Gson

class FireshieldConfigProvider {
    /** The default config bundled as fireshield.json. */
    fun provide(resourceReader: ResourceReader): FireshieldConfig =
        Gson().fromJson(resourceReader.read("fireshield.json"), FireshieldConfig::class.java)
}
