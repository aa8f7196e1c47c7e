/*
 * Checks that HydraApi loads the hydra library once, reports no connections before start, gives
 * one entry per default route while running, and returns 0 from stop.
 */
package unified.vpn.sdk

import com.anchorfree.relinker.ReLinker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HydraApiTest {
    @Test
    fun loadsTheLibraryOnceThenStartsAndStops() {
        val context = RuntimeEnvironment.getApplication()
        val api = HydraApi.getInstance()
        api.loadHydraLibrary(context)
        api.loadHydraLibrary(context)
        // ReLinker.loaded records each load request, so a count of 1 shows that the second call
        // never reached ReLinker.
        assertEquals(1, ReLinker.loaded.count { it == "hydra" })

        // An empty list, not null, is expected while nothing is running.
        assertEquals(emptyList<HydraConnInfo>(), api.getConnectionInfo(1))
        val config = """{"modules":{"tranceport":{"routes":{"default":["a.test","b.test"]}}}}"""
        assertTrue(api.startHydra(config, true, false, false, context.cacheDir.path, null, object : HydraHeaderListener {}))
        assertEquals(listOf(HydraConnInfo(1, "a.test"), HydraConnInfo(1, "b.test")), api.getConnectionInfo(1))
        assertEquals(0, api.stopHydra())
    }
}
