/*
 * Returns a new FeedVideoDetailManager on each invoke; nothing is cached between calls.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import hiboard.FeedVideoDetailManager

object FeedVideoDetailManagerProvider : () -> FeedVideoDetailManager {
    override fun invoke(): FeedVideoDetailManager {
        return FeedVideoDetailManager()
    }
}
