/*
 * After a 500 ms pause on the main thread, clears the activity's deleting flag and restarts
 * playback from the list's current scroll position.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 广告不感兴趣点击后，在主线程延迟刷新列表播放
 *
 * @param activity FeedVideoDetailListActivity
 */
suspend fun adDislikeClickCoroutine(activity: FeedVideoDetailListActivity) {
    withContext(Dispatchers.Main) {
        delay(500L)
        activity.setDeleting(false)
        activity.onScrollEndPlay(activity.mBinding.recycler)
    }
}
