/*
 * Settings keys under which the pencil battery level, charging state and connection state are
 * stored.
 */
package com.hihonor.batterycard.config

/**
 * Setting存储字段
 */
object SettingProvider {
    const val SETTINGS_PENCIL_BATTERY_LEVEL = "honor_bt_pencil_battery_level"
    const val SETTINGS_PENCIL_CHARGING_STATE = "honor_bt_pencil_charging_state"
    const val SETTINGS_PENCIL_CONNECTION_STATE = "honor_bt_pencil_connection_state"
}
