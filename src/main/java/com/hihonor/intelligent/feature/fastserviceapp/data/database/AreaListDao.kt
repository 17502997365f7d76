/*
 * Room DAO for the areaList table that reads all rows, counts them, clears the table and
 * bulk-inserts.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import unnamed.AreaListEntity

@Dao
interface AreaListDao {

    @Query("SELECT * FROM areaList")
    suspend fun getAll(): List<AreaListEntity>

    @Query("SELECT count(*) FROM areaList")
    suspend fun getDataSize(): Int

    @Query("DELETE FROM areaList")
    suspend fun deleteAll()

    /**
     * Rows with an existing primary key are replaced rather than rejected.
     */
    @Insert(entity = AreaListEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAreaList(list: MutableList<AreaListEntity>?)

}
