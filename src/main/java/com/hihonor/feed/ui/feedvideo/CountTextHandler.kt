/*
 * Reports a nullable count to the activity as text, sending "0" when it is null.
 */
package com.hihonor.feed.ui.feedvideo

class CountTextHandler(private val activity: FeedVideoDetailActivity) : (Int?) -> Unit {
    override fun invoke(message: Int?) {
        val num = message?.toString() ?: "0"
        activity.reportError(num)
    }
}
