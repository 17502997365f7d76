package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.HnFrameworkUtils

/**
 * The workspace's and the info card's view of the display: the foldable's display modes (full and
 * main screen, 0 where the platform has no fold screen), whether the feed shows as a card, and
 * whether the feed page is showing now.
 */
object DisplayModeHelper {
    @Volatile
    private var feedShowing = false

    fun getFullDisplayMode(): Int = HnFrameworkUtils.getDisplayModeFull()

    fun getMainDisplayMode(): Int = HnFrameworkUtils.getDisplayModeMain()

    fun getDisplayMode(): Int = HnFrameworkUtils.getDisplayMode()

    fun isCardMode(context: Context?): Boolean = FeedSettings.isCardMode(context)

    fun setFeedShowing(showing: Boolean) {
        feedShowing = showing
    }
}
