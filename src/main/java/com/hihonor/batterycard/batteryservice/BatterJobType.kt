/*
 * String constants naming two job types, one for system devices and one for all devices.
 */
package com.hihonor.batterycard.batteryservice

object BatterJobType {
    const val TYPE_SYSTEM_DEVICES = "onSystemDeviceChange"
    const val TYPE_ALL_DEVICES = "onAllDevicesChange"
}
