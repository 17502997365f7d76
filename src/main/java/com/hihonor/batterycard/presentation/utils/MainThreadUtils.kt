/*
 * Offers three ways to run a block on the main thread. Each runs the block at once when already on
 * the main thread. Otherwise it starts a MainScope coroutine, posts to a main-looper Handler, or
 * blocks the caller until the block finishes.
 */
package com.hihonor.batterycard.presentation.utils

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Desc  : 主线程工具类
 *
 */
object MainThreadUtils {

    fun launch(block: () -> Unit) {
        if (ThreadUtils.isMainThread()) {
            block()
        } else {
            MainScope().launch { block() }
        }
    }

    private val handler by lazy { Handler(Looper.getMainLooper()) }


    fun run(block: () -> Unit) {
        if (ThreadUtils.isMainThread()) {
            block()
        } else {
            // A posted block runs later, so the caller returns before the block does.
            handler.post { block() }
        }
    }


    /**
     * 协程方式切换到主线程执行，非主线程调用时会阻塞当前线程直到执行完成。
     */
    fun runBlock(block: () -> Unit) {
        if (ThreadUtils.isMainThread()) {
            block()
        } else {
            runBlocking {
                withContext(Dispatchers.Main) { block() }
            }
        }
    }
}
