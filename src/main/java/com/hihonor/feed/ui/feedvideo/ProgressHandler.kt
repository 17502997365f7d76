/*
 * Stores the received loading time on the activity, starts its playback tracker and marks playback
 * as started.
 */
package com.hihonor.feed.ui.feedvideo

class ProgressHandler(private val activity: FeedVideoDetailActivity) : (Long) -> Unit {
    override fun invoke(message: Long) {
        activity.loadingTime = message
        activity.playbackTracker.start()
        activity.isPlaybackStarted = true
    }
}
