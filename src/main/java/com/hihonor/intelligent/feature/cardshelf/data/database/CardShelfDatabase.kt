/*
 * Room database at schema version 1 that holds only the cardshelf table and hands out
 * CardShelfDao; no schema file is exported.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity

@Database(entities = [ServiceCategoryEntity::class], version = 1, exportSchema = false)
abstract class CardShelfDatabase : RoomDatabase() {
    abstract fun cardShelf(): CardShelfDao
}
