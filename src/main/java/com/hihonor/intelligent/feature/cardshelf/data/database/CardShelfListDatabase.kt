/*
 * Room database at schema version 1 that holds only the cardshelf_all_list table and hands out
 * CardShelfListDao; no schema file is exported.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCardAllListEntity

@Database(entities = [ServiceCardAllListEntity::class], version = 1, exportSchema = false)
abstract class CardShelfListDatabase : RoomDatabase() {
    abstract fun cardShelfList(): CardShelfListDao
}
