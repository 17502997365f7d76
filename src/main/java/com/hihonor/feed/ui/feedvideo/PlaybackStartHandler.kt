/*
 * Marks the activity as having a network error, then reloads the video detail using the activity's
 * current id, channel, source and orientation values.
 */
package com.hihonor.feed.ui.feedvideo

class PlaybackStartHandler(private val activity: FeedVideoDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.isHasNetworkError = true
        activity.viewModel.loadVideoDetail(activity.videoId, activity.channelId, activity.sourceType, activity.skipOrientationOnce)
    }
}
