/*
 * Room database, schema version 1 with schema export turned off, that stores HotListEntity rows,
 * converts their column types through the two registered converters and hands out HotListDao.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import unnamed.BoardListConverter
import unnamed.HotListDao
import unnamed.HotListEntity
import unnamed.RedDotConfigConverter

@Database(entities = [HotListEntity::class], version = 1, exportSchema = false)
@TypeConverters(BoardListConverter::class,RedDotConfigConverter::class)
abstract class HotListDataBase : RoomDatabase() {
    abstract fun getHotListDao(): HotListDao
}
