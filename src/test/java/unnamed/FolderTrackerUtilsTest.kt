/*
 * Registers an EventTracker with ServiceContainer and checks the event that
 * FolderTrackerUtils.trackRefreshButton sends to it.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.magiclibrary.home.presentation.utils.FolderParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FolderTrackerUtilsTest {
    @Test
    fun refreshButtonReportsTheFolderToTheRegisteredTracker() {
        val events = mutableListOf<Pair<String, Map<String, String>>>()
        // Only trackEvent records anything and reportEvent is ignored, so single() below also
        // shows that the refresh reaches trackEvent exactly once.
        ServiceContainer.getInstance().register(object : EventTracker {
            override fun reportEvent(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>) {}
            override fun trackEvent(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>) {
                events += eventName to eventParams
            }
        })
        // The folder name from FolderParams ends up as JSON text inside the param value.
        FolderTrackerUtils.trackRefreshButton(FolderParams(7, "Games", 2))
        val (eventName, params) = events.single()
        assertEquals("887801010002", eventName)
        assertEquals("btn_refresh", params["btn_name"])
        // A contains check on the JSON text lets other keys, and the order of keys, vary without
        // failing the test.
        assertTrue(params["param"]!!.contains("\"folder_name\":\"Games\""))
    }
}
