package com.hihonor.intelligent.feature.workspace.presentation

import android.os.Handler
import android.os.Looper

/** Posts a block to the main thread's queue, to run after what is already queued there. */
object MainThreadPoster {
    private val main = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        main.post(block)
    }
}
