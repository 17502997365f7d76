/*
 * Holds one coroutine dispatcher backed by a single-thread pool, so Bluetooth work dispatched on
 * it runs one task at a time. The pool is never shut down here.
 */
package com.hihonor.batterycard.presentation.utils

import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 蓝牙任务的线程池
 */
object BluetoothThreadUtils {

    private val bluetoothDispatcher =
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    fun getBluetoothDispatcher(): ExecutorCoroutineDispatcher {
        return bluetoothDispatcher
    }
}
