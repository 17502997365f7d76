package com.hihonor.batterycard.batteryservice

/**
 * BluetoothDeviceCharging Status Constants
 */
object DeviceState {
    /**
     * Not charging
     */
    const val TYPE_CHARGING_NO = 0x20

    /**
     * Charging
     */
    const val TYPE_CHARGING_YES = 0x30
}
