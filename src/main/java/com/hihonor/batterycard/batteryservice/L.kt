/*
 * Wraps LogUtils so each Bluetooth battery log line, at error, debug or info level, carries one
 * shared prefix, with format arguments passed through unchanged.
 */
package com.hihonor.batterycard.batteryservice

import com.hihonor.servicecore.utils.LogUtils

/**
 * Bluetooth battery logger
 */
internal object L {
    /**
     * Joined by an arrow, so message "x" is logged as "bluetooth_battery->x", and a null message
     * gives "bluetooth_battery->null".
     */
    private const val BLUETOOTH_TAG = "bluetooth_battery"

    /**
     * Error log
     */
    fun e(msg: String?, vararg args: Any?) {
        LogUtils.e("$BLUETOOTH_TAG->$msg", *args)
    }

    /**
     * Error log with a throwable
     */
    fun e(t: Throwable?, msg: String?, vararg args: Any?) {
        LogUtils.e(t,"$BLUETOOTH_TAG->${msg}", *args)
    }

    /**
     * Debug log
     */
    fun d(msg: String?, vararg args: Any?) {
        LogUtils.d("$BLUETOOTH_TAG->$msg", *args)
    }

    /**
     * Info log
     */
    fun i(msg: String?, vararg args: Any?) {
        LogUtils.i("$BLUETOOTH_TAG->$msg", *args)
    }
}
