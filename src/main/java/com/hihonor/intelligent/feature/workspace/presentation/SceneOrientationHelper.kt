package com.hihonor.intelligent.feature.workspace.presentation

import android.os.Handler
import android.os.Looper

/** Runs work now, or after the main thread's current messages (the pending orientation change). */
object SceneOrientationHelper {
    private val handler = Handler(Looper.getMainLooper())

    fun runInNextOrientation(block: () -> Unit, runNow: Boolean) {
        if (runNow) block() else handler.post(block)
    }
}
