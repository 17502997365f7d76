/*
 * Serves feed pages to a pager, using each FeedPageCallback as both the page key and its view.
 * setPageData replaces the list on the main thread, clears the tracked primary page and calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, every position is then
 * rebuilt. instantiateItem passes the container to the page's addHeaderView and resumes the page.
 * setPrimaryItem moves the lifecycle from the old primary page to the new one unless the release
 * flag is set, and destroyItem notifies the page before a later main-thread pass detaches it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.feed.ui.page.base.FeedPageCallback
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter

class FeedPageAdapter : HwPagerAdapter() {

    private val feedPages = ArrayList<FeedPageCallback>()
    private var currentPage: FeedPageBase? = null
    private var isRelease = false

    companion object {
        private const val TAG = "FeedPageAdapter"
    }

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        // Reference equality works here because instantiateItem returns the page object itself as
        // the key.
        return v == obj
    }

    override fun getCount(): Int = feedPages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = feedPages[position]
        Logger.d(TAG, "instantiateItem position: $position, page: ${page.javaClass.simpleName}, child: ${(page as? FeedPageBase)?.childCount}, isRelease: $isRelease")
        page.addHeaderView(container)
        page.onResumePage()
        return page
    }

    override fun getItemPosition(any: Any): Int {
        // POSITION_NONE: pages are always recreated after a data change
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val page = obj as? FeedPageBase
        Logger.d(TAG, "destroyItem position: $position, page: ${page?.javaClass?.simpleName}")
        page?.apply {
            onPageDestroy() // 通知页面销毁
            // Posted rather than run inline, so the view leaves the container after the current
            // pager pass. Only pages at positions above zero have their children cleared.
            MainThreadExecutor.post {
                container.removeView(this)
                if (position > 0) {
                    removeAllViews()
                }
            }
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // Once setPageData has been called with isRelease true, primary-page changes stop pausing
        // and resuming lifecycles.
        if (isRelease) {
            return
        }
        val newPage = obj as? FeedPageBase
        // Acting only on an actual change keeps repeated calls for the same page from resuming it
        // again.
        if (currentPage != newPage) {
            Logger.d(TAG, "setPrimaryItem position:$position, newPage: ${newPage?.javaClass?.simpleName}")
            currentPage?.pauseLifecycle()
            newPage?.resumeLifecycle()
            currentPage = newPage
        }
    }

    /**
     * Returns the backing list itself, so callers see, and can alter, what the pager reads.
     */
    fun getPages(): ArrayList<FeedPageCallback> {
        return feedPages
    }

    fun setPageData(pages: List<FeedPageCallback>, isRelease: Boolean = false) {
        MainThreadExecutor.post {
            this@FeedPageAdapter.isRelease = isRelease
            this@FeedPageAdapter.feedPages.clear()
            this@FeedPageAdapter.feedPages.addAll(pages)
            // Cleared so the next setPrimaryItem treats its page as new and resumes it, even if
            // the same object is back in the list.
            this@FeedPageAdapter.currentPage = null
            Logger.d(TAG, "setPageData: ${this@FeedPageAdapter.feedPages.size}, isRelease: $isRelease")
            notifyDataSetChanged()
        }
    }
}
