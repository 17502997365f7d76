package com.hihonor.intelligent.feature.bluetooth.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import unnamed.BatteryInfoDao
import unnamed.BatteryTypeEntity

/**
 * battery type database
 */
@Database(entities = [BatteryTypeEntity::class], version = 1, exportSchema = false)
abstract class BatteryTypeDatabase : RoomDatabase() {
    /**
     * battery type table dao
     */
    abstract fun getBatteryTypeDao(): BatteryInfoDao
}
