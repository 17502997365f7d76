package com.hihonor.intelligent.feature.workspace.presentation

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs the workspace's work off the main thread, or posts it back to the main thread. */
object ThreadHelper {
    private val background: ExecutorService = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun runOnBackground(block: () -> Unit) {
        background.execute(block)
    }

    fun runInBackground(block: () -> Unit) = runOnBackground(block)

    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }
}
