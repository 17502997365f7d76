/*
 * Room access to the cardshelf_all_list table, which stores one row per category: lookup by code,
 * a replacing insert, a row count and a full wipe.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCardAllListEntity

@Dao
interface CardShelfListDao {
    /**
     * categoryCode is the primary key, so at most one row matches; the result is null when none
     * does.
     */
    @Query("SELECT * FROM cardshelf_all_list Where categoryCode=:categoryCode")
    suspend fun getAll(categoryCode: String): ServiceCardAllListEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = ServiceCardAllListEntity::class)
    suspend fun insert(permanents: ServiceCardAllListEntity)

    @Query("SELECT count(*) FROM cardshelf_all_list")
    suspend fun getDataSize(): Int

    @Query("DELETE FROM cardshelf_all_list")
    suspend fun deleteAll()
}
