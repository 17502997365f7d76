/*
 * Tests how TrackEventManager chooses its event id from the click-into-feed flag and the pager
 * standing in FeedMainState. Pager records the click flag it receives and reports an exit flag the
 * test can set. A second test flushes 31 ended exposures with none queued and counts what the
 * callback reports. Both objects are shared by every test, and reset puts them back after each
 * one.
 */
package unnamed

import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.ui.page.mainpage.FeedMainState
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackEventManagerTest {
    private class Pager(var exit: Boolean) : FeedMainState.PagerFlags {
        var click: Boolean? = null
        override fun setClickIntoHiFeed(click: Boolean) {
            this.click = click
        }

        override fun isExitHiFeedFullScreen() = exit
    }

    @After
    fun reset() {
        // Returns the click flag to false and removes the pager, so the next test starts with
        // neither set.
        TrackEventManager.updateClickIntoHiFeed(false)
        FeedMainState.pager = null
    }

    @Test
    fun eventIdFollowsHowTheFeedWasEntered() {
        // On the board's own page, no pager standing: the main page's event id.
        assertEquals("880503010001", TrackEventManager.getTrackEventId())

        // Clicked into the feed: its own id; clearing the click clears the standing pager's flag too.
        val pager = Pager(exit = false)
        FeedMainState.pager = pager
        TrackEventManager.updateClickIntoHiFeed(true)
        assertEquals("884701010004", TrackEventManager.getTrackEventId())
        TrackEventManager.updateClickIntoHiFeed(false)
        assertEquals(false, pager.click)
        assertEquals("880503010001", TrackEventManager.getTrackEventId())

        // The pager left full screen: the feed's id again.
        pager.exit = true
        // The click flag is false here, so the pager leaving full screen alone brings back the
        // feed's id.
        assertEquals("884701010004", TrackEventManager.getTrackEventId())
    }

    @Test
    fun aFlushOfMoreThanThirtyWithNothingQueuedReportsThemAll() {
        // pendingExposures persists across tests, so it is emptied to make "nothing queued" hold.
        TrackEventManager.pendingExposures.clear()
        val ended = (1..31).map {
            LogShowItem(BodyJson(infoId = InfoIdJson("$it")), null, "c1", "r1", "1", 0L, 1000L)
        }
        var reported = 0
        val done = CountDownLatch(1)
        // reported sums list sizes, so the check gets 31 whether the items come in one list or in
        // several.
        TrackEventManager.flushExposures(ended, "feed", null) { list, _, _ ->
            reported += list.size
            done.countDown()
        }
        // The latch releases on the first callback or after five seconds. Without a callback,
        // reported stays 0 and the check below fails.
        done.await(5, TimeUnit.SECONDS)
        assertEquals(31, reported)
    }
}
