/*
 * Room database holding only the areaList table at schema version 1, reached through AreaListDao.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.AreaListEntity

@Database(entities = [AreaListEntity::class], version = 1, exportSchema = false)
abstract class AreaListDatabase: RoomDatabase(){

    abstract fun areaList(): AreaListDao

}
