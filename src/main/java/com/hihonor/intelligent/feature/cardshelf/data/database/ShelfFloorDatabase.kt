/*
 * Room database at schema version 1 that holds only the ShelfFloors table and hands out
 * ShelfFloorDao; no schema file is exported.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ShelfFloorEntity

@Database(entities = [ShelfFloorEntity::class], version = 1, exportSchema = false)
abstract class ShelfFloorDatabase : RoomDatabase() {
    abstract fun floors(): ShelfFloorDao
}
