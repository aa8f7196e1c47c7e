/*
 * Parses a JSON config into a map from each server IP to that server's name. The top-level
 * object's values each hold optional sections, which hold optional servers with a name and IP
 * list. Every IP in every section is added. If an IP appears more than once, the name seen last
 * wins. Any failure during parsing is logged, and the map built so far is returned, which may be
 * empty or partial.
 */
package unified.vpn.sdk

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.HashMap

class DomainMapParser {
    val log: Logger = Logger.create("DomainMapParser")

    fun getDomainMapFromConfig(config: String): Map<String, String?> {
        val ipDomainMap: MutableMap<String, String?> = HashMap()
        try {
            // The anonymous TypeToken subclass keeps the generic Map type that Gson needs.
            val mapType = object : TypeToken<Map<String, Default?>?>(){}.type
            val gson = Gson()
            val struct: Map<String, Default> = gson.fromJson(config, mapType)
            for (route in struct.values) {
                if(route.sections != null) route.sections?.forEach { section ->
                    ipsToHashMap(section, ipDomainMap)
                }
            }
        } catch (throwable: Throwable) {
            // Catching Throwable covers malformed JSON and any error while walking the structure.
            log.error(throwable)
        }
        return ipDomainMap
    }

    // Maps every server IP of the section to the server's name
    private fun ipsToHashMap(section: Section, map: MutableMap<String, String?>) =
        section.servers?.forEach { server ->
            server.ips?.forEach { ip ->
                map[ip] = server.name
            }
        }

    /**
     * Shape of each top-level value. Every field is nullable because its JSON key may be absent.
     */
    inner class Default {
        @SerializedName("sections")
        var sections: List<Section>? = null
    }

    inner class Section {
        @SerializedName("servers")
        var servers: List<Server>? = null
    }

    /**
     * A missing name is stored as a null value for each of the server's IPs.
     */
    inner class Server {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("ips")
        var ips: List<String>? = null
    }

}
