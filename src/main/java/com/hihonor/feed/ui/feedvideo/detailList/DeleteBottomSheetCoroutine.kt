/*
 * Waits 500 ms, then clears the activity's dislike-deleting flag and calls recycleScrollOf on its
 * recycler.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import kotlinx.coroutines.delay

class DeleteBottomSheetCoroutine(private val activity: FeedVideoDetailListActivity) {

    suspend fun run() {
        delay(500L)
        activity.setDislikeDeleting(false)
        activity.recycleScrollOf(activity.mBinding.recycler)
    }
}
