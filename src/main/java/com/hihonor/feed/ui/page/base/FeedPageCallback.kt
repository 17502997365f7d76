package com.hihonor.feed.ui.page.base

import android.view.ViewGroup

/**
 * What the feed pager, its managers and the banner jumps ask of a page of the feed.
 */
interface FeedPageCallback {
    fun getCategoryId(): String?

    fun getCategoryType(): Int?

    fun addHeaderView(container: ViewGroup)

    fun onResumePage()

    fun onBackPressed(): Boolean

    fun scrollToTop()

    fun backToTop()

    fun stopFling()

    fun refresh()

    fun isDataAvailable(): Boolean

    fun onPageStart()

    fun onPageHidden()

    fun onFullScreenChanged(isFullScreen: Boolean)

    fun onNewsStateTypeChanged(newsStateType: Int)

    fun onNestedPreScroll(dx: Int, dy: Int, consumed: IntArray, type: Int)
}
