/*
 * Forwards error, debug and info messages to LogUtils with a fixed "log_bluetooth->" prefix,
 * passing the format arguments and any throwable through unchanged.
 */
package com.hihonor.batterycard.presentation.utils

import com.hihonor.servicecore.utils.LogUtils

/**
 * 日志打印
 */
object L {
    fun e(messgae: String?, vararg args: Any?) {
        LogUtils.e("log_bluetooth->$messgae", *args)
    }

    fun e(e: Throwable?, messgae: String?, vararg args: Any?) {
        LogUtils.e(e, "log_bluetooth->$messgae", *args)
    }

    fun d(message: String?, vararg args: Any?) {
        LogUtils.d("log_bluetooth->$message", *args)
    }

    fun i(message: String?, vararg args: Any?) {
        LogUtils.i("log_bluetooth->$message", *args)
    }
}
