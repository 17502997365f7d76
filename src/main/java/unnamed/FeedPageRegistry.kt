package unnamed

import com.hihonor.feed.ui.page.base.FeedPageBase

/**
 * The feed pages as the main page keeps their state: a page that goes away is let go of, its view
 * models dropped (as BaseMainManager.clearViewModelStore does for the pager's pages).
 */
object FeedPageRegistry {
    fun unregister(page: FeedPageBase) {
        page.getViewModelStore().clear()
    }
}
