/*
 * Charging state codes; 0x20 and 0x30 are also used as DeviceType values.
 */
package com.hihonor.batterycard.config

/**
 * 设备充电状态
 */
object DeviceState {
    const val TYPE_CHARGING_NO = 0x20
    const val TYPE_CHARGING_YES = 0x30
}
