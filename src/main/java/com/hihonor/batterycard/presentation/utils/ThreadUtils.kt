/*
 * Provides a single background HandlerThread, started on first use, and a coroutine scope
 * dispatched on that thread. Runnables and blocks sent here therefore run one at a time on that
 * thread. isMainThread compares the current looper with the main looper.
 */
package com.hihonor.batterycard.presentation.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.hihonor.servicecore.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Desc  : 线程工具类
 *
 */
object ThreadUtils {

    internal val oneWorkHandler: Handler by lazy {
        HandlerThread("one${AppUtils.APP_VERSION_CODE}").apply {
            start()
        }.run {
            Handler(looper)
        }
    }
    private val oneWorkerScope: CoroutineScope by lazy {
        CoroutineScope(oneWorkHandler.asCoroutineDispatcher())
    }

    @SuppressLint("NewApi")
    fun launchRunnable(runnable: Runnable, delay: Long = 0L, removeCallback: Boolean = true) {
        // When removeCallback is true, a pending post of the same runnable is dropped first, so
        // repeated calls keep only the latest schedule. A negative delay is treated as 0.
        if (removeCallback && oneWorkHandler.hasCallbacks(runnable)) {
            oneWorkHandler.removeCallbacks(runnable)
        }
        oneWorkHandler.postDelayed(runnable, if (delay < 0) 0L else delay)
    }

    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun launchWithOneThread(delayTime: Long = 0L, block: () -> Unit) {
        oneWorkerScope.launch {
            if (delayTime > 0) {
                delay(delayTime)
            }
            block()
        }
    }
}
