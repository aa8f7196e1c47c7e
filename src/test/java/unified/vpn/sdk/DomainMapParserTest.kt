/*
 * Checks that DomainMapParser maps every server IP, across all sections of every top-level entry,
 * to its server name, and that it returns an empty map and logs the exception for unusable input.
 */
package unified.vpn.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DomainMapParserTest {
    @Test
    fun mapsEveryServerIpToItsNameAndSurvivesBadInput() {
        val config = """{
            "primary": {"sections": [{"servers": [{"name": "a", "ips": ["1.1.1.1", "2.2.2.2"]}]},
                                     {"servers": [{"name": "b", "ips": ["3.3.3.3"]}]}]},
            "backup": {"sections": [{"servers": [{"name": "c", "ips": ["2.2.2.2"]}]}]}
        }"""
        val parser = DomainMapParser()
        assertEquals(mapOf("1.1.1.1" to "a", "2.2.2.2" to "c", "3.3.3.3" to "b"), parser.getDomainMapFromConfig(config))

        for (bad in listOf("", "not json")) {
            // Clearing the log before each input makes each check see only the logs of that one
            // call.
            ShadowLog.clear()
            assertEquals(emptyMap<String, String?>(), parser.getDomainMapFromConfig(bad))
            assertTrue(ShadowLog.getLogsForTag("DomainMapParser").any { it.throwable != null })
        }
    }
}
