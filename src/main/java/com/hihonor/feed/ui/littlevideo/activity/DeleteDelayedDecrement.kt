package com.hihonor.feed.ui.littlevideo.activity

/**
 * Sets currentPosition directly one lower; for example, 3 becomes 2.
 */
internal class DeleteDelayedDecrement(
    private val activity: LittleVideoDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.adapter.currentPosition = activity.adapter.currentPosition - 1
    }
}
