/*
 * Suspends the caller for 300 milliseconds without blocking a thread; cancellation interrupts it.
 */
package com.hihonor.feed.ui.littlevideo.activity

import kotlinx.coroutines.delay

internal class HideCoverDelayCoroutine {
    suspend fun run() {
        delay(300)
    }
}
