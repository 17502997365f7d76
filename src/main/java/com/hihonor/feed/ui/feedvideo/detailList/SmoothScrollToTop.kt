/*
 * After a 100 ms delay, scrolls the activity's list so the given adapter position snaps to the
 * top, using a TopSnapSmoothScroller built on the global context.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import kotlinx.coroutines.delay
import unnamed.TopSnapSmoothScroller

/**
 * 滑动到顶部
 *
 * @param activity FeedVideoDetailListActivity
 * @param position Int
 */
suspend fun smoothScrollToTop(activity: FeedVideoDetailListActivity, position: Int) {
    delay(100L)
    val smoothScroller: RecyclerView.SmoothScroller =
        TopSnapSmoothScroller(serviceCoreGlobalContext)
    smoothScroller.targetPosition = position
    activity.layoutManager.startSmoothScroll(smoothScroller)
}
