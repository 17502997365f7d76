/*
 * One row of bluetooth_battery_info, keyed by deviceName, so each device name has at most one row.
 */
package com.hihonor.batterycard.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bluetooth_battery_info")
data class BatteryInfoEntity(
    @PrimaryKey val deviceName: String,
    val showName: String?,
    val showType: String?,
    val refDeviceType: String?
)
