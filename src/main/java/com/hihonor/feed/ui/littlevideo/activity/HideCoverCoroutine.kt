/*
 * Waits 300 ms on the Default dispatcher, then writes the given progress into the item.
 */
package com.hihonor.feed.ui.littlevideo.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LittleVideoData

internal class HideCoverCoroutine(
    private val item: LittleVideoData,
    private val progress: Int
) {
    suspend fun run() {
        // Wait off the caller's dispatcher before applying the progress.
        withContext(Dispatchers.Default) {
            HideCoverDelayCoroutine().run()
        }
        // Reached only after the wait completes; cancellation during the delay leaves progress
        // unchanged.
        item.progress = progress
    }
}
