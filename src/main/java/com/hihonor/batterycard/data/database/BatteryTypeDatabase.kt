/*
 * Room database holding only the bluetooth_battery_info table at schema version 1, with no schema
 * export; Room generates the implementation behind batteryType().
 */
package com.hihonor.batterycard.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.batterycard.data.database.model.BatteryInfoEntity

@Database(entities = [BatteryInfoEntity::class], version = 1, exportSchema = false)
abstract class BatteryTypeDatabase : RoomDatabase() {
    abstract fun batteryType(): BatteryTypeDao
}
