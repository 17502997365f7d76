/*
 * Holds one log tag for Bluetooth messages, separate from the prefix in L.
 */
package com.hihonor.batterycard.batteryservice

/**
 * 重要特性打印使用的 Tag
 */
object TagLog {
    const val BLUETOOTH_TAG = "log_bluetooth"
}
