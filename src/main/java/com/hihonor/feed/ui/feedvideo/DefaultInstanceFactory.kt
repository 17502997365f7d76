/*
 * Factory function that returns a new VideoDetailHelper on every call.
 */
package com.hihonor.feed.ui.feedvideo

import recall.VideoDetailHelper

object DefaultInstanceFactory : () -> VideoDetailHelper {
    override fun invoke(): VideoDetailHelper = VideoDetailHelper()
}
