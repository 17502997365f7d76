package com.hihonor.feed.ui.littlevideo.activity

import unnamed.MainThreadDelay.runDelayed

internal class DeleteCurrentVideoCoroutine(
    private val activity: LittleVideoDetailActivity
) {
    fun run() {
        // At position 0 nothing moves, so this step never goes below zero.
        if (activity.adapter.currentPosition > 0) {
            activity.adapter.currentPosition = activity.adapter.currentPosition - 1
            // Step the stored position back once more after a short delay, stopping at 0.
            runDelayed(
                delayMillis = 50L,
                block = DeleteDelayedDecrement(activity)
            )
        }
    }
}
