/*
 * After a 100 ms delay, smooth-scrolls the activity's layout manager to the given position. It
 * uses a TopSnapSmoothScroller built on the global service context, and run must be called from a
 * coroutine.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import kotlinx.coroutines.delay
import unnamed.TopSnapSmoothScroller

class ScrollToTopCoroutine(private val position: Int, private val activity: FeedVideoDetailListActivity) {
    suspend fun run() {
        delay(100L)
        val smoothScroller: RecyclerView.SmoothScroller = TopSnapSmoothScroller(serviceCoreGlobalContext)
        smoothScroller.targetPosition = position
        activity.layoutManager.startSmoothScroll(smoothScroller)
    }
}
