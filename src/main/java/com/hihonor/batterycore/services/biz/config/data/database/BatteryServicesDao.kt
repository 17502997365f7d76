/*
 * Room access to cached battery configs, one row per env since env is the primary key.
 */
package com.hihonor.batterycore.services.biz.config.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.batterycore.services.biz.config.data.database.model.BatteryConfigEntity

@Dao
interface BatteryServicesDao {

    /**
     * REPLACE makes a second insert for the same env overwrite the earlier row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(value: BatteryConfigEntity)

    @Query("SELECT * FROM batteryConfig WHERE env = :env ORDER BY timeStamp DESC")
    fun queryBatteryConfigs(env: String): List<BatteryConfigEntity>

    @Query("DELETE FROM batteryConfig WHERE env = :env")
    fun deleteAllBatteryConfigs(env: String)

}
