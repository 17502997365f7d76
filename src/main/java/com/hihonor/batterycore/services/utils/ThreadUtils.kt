/*
 * Runs blocks one at a time on a single HandlerThread, which is created and started on the first
 * launch. The blocks go through a coroutine scope bound to that thread's looper.
 */
package com.hihonor.batterycore.services.utils

import android.os.Handler
import android.os.HandlerThread
import com.hihonor.servicecore.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch

object ThreadUtils {
    private val oneWorkHandler by lazy {
        val handlerThread = HandlerThread("one" + AppUtils.APP_VERSION_CODE)
        handlerThread.start()
        Handler(handlerThread.looper)
    }

    private val oneWorkerScope: CoroutineScope by lazy {
        CoroutineScope(oneWorkHandler.asCoroutineDispatcher())
    }

    fun launchWithOneThread(
        delayTime: Long = 0,
        block: () -> Unit
    ) {
        oneWorkerScope.launch {
            if (delayTime > 0) {
                // delay suspends rather than blocks, so other queued blocks can run on the thread
                // meanwhile.
                delay(delayTime)
            }
            block()
        }
    }
}
