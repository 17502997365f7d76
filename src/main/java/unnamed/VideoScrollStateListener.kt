package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.ui.page.mainpage.FeedMainPager

/**
 * Notifies the session manager when scrolling stops and leaves the
 * full screen state of the feed where needed.
 */
class VideoScrollStateListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE.
        val isIdleState: Boolean = newState == 0
        if (isIdleState) {
            SdkStateHolder.sessionManager?.onScrollIdle()
        }
        val isFullScreen = SdkStateHolder.sessionManager?.isFullScreen() ?: false
        // Leaves full screen only when idle, not clicked into the feed, and the session reports
        // full screen. A missing session counts as not full screen.
        if (isIdleState && !TrackEventManager.instance.isClickIntoHiFeed() && isFullScreen) {
            FeedMainPager.getInstance()?.setExitHiFeedFullScreen(false)
        }
    }
}
