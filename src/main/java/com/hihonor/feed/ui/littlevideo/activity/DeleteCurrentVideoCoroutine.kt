package com.hihonor.feed.ui.littlevideo.activity

internal class DeleteCurrentVideoCoroutine(
    private val activity: LittleVideoDetailActivity
) {
    fun run() {
        // At position 0 nothing moves, so this step never goes below zero.
        if (activity.adapter.currentPosition > 0) {
            activity.adapter.updateCurrentPosition(
                activity.adapter.currentPosition - 1
            )
            // Step the stored position back once more after a short delay.
            delayRun(
                activity = activity,
                delayTime = 50L,
                block = DeleteDelayedDecrement(activity)
            )
        }
    }
}
