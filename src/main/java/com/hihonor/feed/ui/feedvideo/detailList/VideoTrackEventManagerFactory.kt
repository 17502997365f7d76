/*
 * Returns a new VideoTrackEventManager on every invoke; its companion instance shares the factory,
 * not the manager.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import kotlin.jvm.functions.Function0
import unnamed.VideoTrackEventManager

class VideoTrackEventManagerFactory : Function0<VideoTrackEventManager> {
    override fun invoke(): VideoTrackEventManager {
        return VideoTrackEventManager()
    }

    companion object {
        val instance = VideoTrackEventManagerFactory()
    }
}
