/*
 * Returns a new FeedVideoDetailHelper on each invoke; nothing is cached between calls.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import hiboard.FeedVideoDetailHelper

object FeedVideoDetailHelperProvider : () -> FeedVideoDetailHelper {
    override fun invoke(): FeedVideoDetailHelper {
        return FeedVideoDetailHelper()
    }
}
