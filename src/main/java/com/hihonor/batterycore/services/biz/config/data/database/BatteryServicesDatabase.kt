/*
 * Room database for the batteryConfig table at schema version 2, exposing its DAO; version 1 files
 * can upgrade through DBMigration.MIGRATION_1_2.
 */
package com.hihonor.batterycore.services.biz.config.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.batterycore.services.biz.config.data.database.model.BatteryConfigEntity

@Database(entities = [BatteryConfigEntity::class], version = 2, exportSchema = false)
abstract class BatteryServicesDatabase : RoomDatabase() {

    abstract fun doBatteryServicesDao(): BatteryServicesDao

}
