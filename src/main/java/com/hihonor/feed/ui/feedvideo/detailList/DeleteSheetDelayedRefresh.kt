/*
 * Waits 500 ms, then clears the deleting flag and restarts list playback on the caller's
 * dispatcher.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import kotlinx.coroutines.delay

/**
 * 删除后延迟刷新列表
 *
 * @param activity FeedVideoDetailListActivity
 */
suspend fun deleteSheetDelayedRefresh(activity: FeedVideoDetailListActivity) {
    delay(500L)
    activity.setDeleting(false)
    activity.onScrollEndPlay(activity.mBinding.recycler)
}
