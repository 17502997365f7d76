/*
 * Room DAO for the bluetooth_battery_info table, offering a bulk upsert, a full read, a full
 * delete and a lookup by device name.
 */
package com.hihonor.batterycard.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.batterycard.data.database.model.BatteryInfoEntity

@Dao
interface BatteryTypeDao {
    /**
     * With REPLACE, a row whose deviceName already exists overwrites the stored row, so inserting
     * again updates rather than fails.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocalBatteryInfo(localBatteryInfoEntities: List<BatteryInfoEntity>?)

    @Query("SELECT * FROM bluetooth_battery_info")
    suspend fun getAllBatteryInfo(): List<BatteryInfoEntity>?

    @Query("Delete from bluetooth_battery_info")
    suspend fun deleteAllLocalBatteryInfo()

    /**
     * deviceName is the primary key, so at most one row can match; the result is null when none
     * does.
     */
    @Query("SELECT * FROM bluetooth_battery_info where deviceName = :deviceName")
    suspend fun getLocalBatteryInfoByName(deviceName: String): BatteryInfoEntity?
}
