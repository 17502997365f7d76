/*
 * Holds the log tag used for Bluetooth log lines.
 */
package com.hihonor.batterycard.config

/**
 * 蓝牙log打印
 * */
object TagLog {
    const val BLUETOOTH_TAG = "log_bluetooth"
}
