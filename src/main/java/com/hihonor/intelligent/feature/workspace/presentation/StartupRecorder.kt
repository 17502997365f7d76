package com.hihonor.intelligent.feature.workspace.presentation

import android.os.Process
import android.os.SystemClock
import com.hihonor.servicecore.utils.Logger

/**
 * The board's start-up moments: the first slide after a cold start (milliseconds after the
 * process started), each finished first slide-in, and the count of finished slide-ins.
 */
object StartupRecorder {
    private const val TAG = "StartupRecorder"

    @Volatile
    var firstSlideTime = -1L
        private set

    fun recordFirstSlide() {
        firstSlideTime = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        Logger.i(TAG, "first slide ${firstSlideTime}ms after start")
    }
}

object FirstSlideInReporter {
    fun report() {
        Logger.i("FirstSlideInReporter", "first slide-in finished, first slide at ${StartupRecorder.firstSlideTime}ms")
    }
}

object SlideInTracker {
    @Volatile
    var slideInCount = 0
        private set

    fun onSlideInFinished() {
        slideInCount++
    }
}
