/*
 * Returns a new FeedVideoDetailController on each invoke; nothing is cached between calls.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import hiboard.FeedVideoDetailController

object FeedVideoDetailControllerProvider : () -> FeedVideoDetailController {
    override fun invoke(): FeedVideoDetailController {
        return FeedVideoDetailController()
    }
}
