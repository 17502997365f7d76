/*
 * Room database holding FloorEntity rows at schema version 2, reached through the FloorDao
 * accessor.
 */
package com.hihonor.intelligent.feature.floor.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.FloorDao
import unnamed.FloorEntity

/**
 * 楼层配置数据库
 *
 */
@Database(entities = [FloorEntity::class], version = 2, exportSchema = false)
abstract class FloorDatabase : RoomDatabase() {

    abstract fun floorDao(): FloorDao
}
