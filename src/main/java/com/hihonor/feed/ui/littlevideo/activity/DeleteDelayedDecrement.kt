package com.hihonor.feed.ui.littlevideo.activity

/**
 * Sets currentPosition one lower, never below 0; for example, 3 becomes 2 and 0 stays 0.
 */
internal class DeleteDelayedDecrement(
    private val activity: LittleVideoDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.adapter.currentPosition = (activity.adapter.currentPosition - 1).coerceAtLeast(0)
    }
}
