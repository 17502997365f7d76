/*
 * Room access to the ShelfFloors table (read all, replacing bulk insert, wipe), plus a companion
 * that lets callers write ShelfFloorDao() to get one shared DAO.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ShelfFloorEntity
import unnamed.AppContext

@Dao
interface ShelfFloorDao {
    @Query("SELECT * FROM ShelfFloors")
    suspend fun getAll(): List<ShelfFloorEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFloors(floors: List<ShelfFloorEntity>)

    @Query("DELETE FROM ShelfFloors")
    suspend fun deleteAll()

    companion object {
        // Every call returns the same instance, because it is taken from the lazy dao below.
        operator fun invoke(): ShelfFloorDao {
            return dao
        }

        // Builds the ShelfFloor.db database from the global application context the first time it
        // is used. fallbackToDestructiveMigration drops and recreates the tables when a schema
        // change has no migration, so stored floors are lost rather than the build failing.
        private val dao by lazy {
            Room.databaseBuilder(
                AppContext.getGlobalContext(), ShelfFloorDatabase::class.java,
                "ShelfFloor.db"
            ).fallbackToDestructiveMigration().build().floors()
        }
    }
}
