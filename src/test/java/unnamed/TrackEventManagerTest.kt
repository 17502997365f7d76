package unnamed

import com.hihonor.feed.ui.page.mainpage.FeedMainState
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
        assertEquals("884701010004", TrackEventManager.getTrackEventId())
    }
}
