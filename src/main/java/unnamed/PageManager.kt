package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The work a feed page (FeedPageBase) hands to its page manager: the content view that the page
 * adds on its first load, the page's lifecycle, scrolling and refreshing, and the tab it shows.
 * PageBaseManager is the list pages' manager; SkitsPageManager hosts the short-play channel.
 */
interface PageManager {
    fun createContentView(context: Context): View

    /** After the content view is added on the page's first load. */
    fun onFirstLoad() {}

    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onConfigurationChanged(newConfig: Configuration?)

    fun scrollToTop()

    fun refreshData()

    fun refreshColumn(marginTop: Int)

    fun getRecyclerView(): RecyclerView?

    fun setChannelInfo(tab: TopTab?)

    fun getTopTab(): TopTab?
}
