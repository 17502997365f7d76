package com.hihonor.intelligent.feature.workspace.presentation

/** Whether a finger is tracked on the board, and when the current touch began. */
object TouchStateHelper {
    @Volatile
    var isTracking = false
        private set

    @Volatile
    var downTime = 0L
        private set

    fun setTracking(tracking: Boolean) {
        isTracking = tracking
    }

    fun reset() {
        downTime = android.os.SystemClock.elapsedRealtime()
    }
}
