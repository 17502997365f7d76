/*
 * After a 100 ms delay, sets the activity view model's refresh state to false.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import kotlinx.coroutines.delay

class ResetRefreshCoroutine(private val activity: FeedVideoDetailListActivity) {

    suspend fun run() {
        delay(100L)
        activity.viewModelOf().updateRefreshState(false)
    }
}
