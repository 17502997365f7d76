package com.hihonor.feed.ui.feedvideo.detailList

import kotlinx.coroutines.delay

/**
 * 延迟后更新 viewModel 的自动播放状态
 *
 * @param activity FeedVideoDetailListActivity
 */
suspend fun delayedListEnable(activity: FeedVideoDetailListActivity) {
    // Waits 100 ms, then marks auto-play as not completed.
    delay(100L)
    activity.viewModelOf.autoPlayCompleted(false)
}
