/*
 * Reads a text resource from the app's class loader and decodes it as UTF-8, Kotlin's default for
 * bufferedReader.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.FileNotFoundException

class ResourceReader(private val context: Context) {
    /** The text of the Java resource name; throws when it is missing. */
    fun read(name: String): String {
        val stream = context.classLoader.getResourceAsStream(name) ?: throw FileNotFoundException(name)
        // use closes the stream even when reading throws.
        return stream.bufferedReader().use { it.readText() }
    }
}
