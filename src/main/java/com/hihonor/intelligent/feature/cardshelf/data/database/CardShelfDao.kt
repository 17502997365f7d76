/*
 * Room access to the cardshelf table of category rows: whole-table reads, counts and wipes, and a
 * bulk insert that overwrites any existing row with the same categoryCode.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity

@Dao
interface CardShelfDao {
    @Query("SELECT * FROM cardshelf")
    suspend fun getAll(): List<ServiceCategoryEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = ServiceCategoryEntity::class)
    suspend fun insertPermanents(permanents: List<ServiceCategoryEntity>)

    @Query("SELECT count(*) FROM cardshelf")
    suspend fun getDataSize(): Int

    @Query("DELETE FROM cardshelf")
    suspend fun deleteAll()

    /**
     * Only rows whose serviceList column holds a value are returned, so getPagedDataSize can be
     * lower than getDataSize.
     */
    @Query("SELECT * FROM cardshelf WHERE serviceList IS NOT NULL")
    suspend fun getPaged(): List<ServiceCategoryEntity>?

    @Query("SELECT count(*) FROM cardshelf WHERE serviceList IS NOT NULL")
    suspend fun getPagedDataSize(): Int
}
