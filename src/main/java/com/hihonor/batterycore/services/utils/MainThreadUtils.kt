/*
 * Runs a block on the main thread, either right away or by posting it to a main-dispatcher
 * coroutine.
 */
package com.hihonor.batterycore.services.utils

import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MainThreadUtils {
    /**
     * 如果在主线程，立即运行 block
     *
     * 如果在非主线程，切换到主协程运行 block
     */
    fun launch(block: () -> Unit) {
        if (isMainThread()) {
            L.d("MainThreadUtils launch in main looper")
            block.invoke()
        } else {
            L.d("MainThreadUtils launch in io thread, relaunch in main scope")
            // Each call builds a new MainScope, and the block runs later. The caller does not wait
            // for it, and its exceptions do not reach the caller.
            MainScope().launch {
                block.invoke()
            }
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
