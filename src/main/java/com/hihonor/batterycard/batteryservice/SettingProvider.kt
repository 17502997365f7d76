/*
 * Names three Settings keys for the pencil's battery level, charging state and connection state.
 */
package com.hihonor.batterycard.batteryservice

internal object SettingProvider {
    // Settings keys for the pencil state
    const val SETTINGS_PENCIL_BATTERY_LEVEL = "honor_bt_pencil_battery_level"
    const val SETTINGS_PENCIL_CHARGING_STATE = "honor_bt_pencil_charging_state"

    const val SETTINGS_PENCIL_CONNECTION_STATE = "honor_bt_pencil_connection_state"
}
