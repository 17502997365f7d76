/*
 * Room database with one table, featured_services, built from ServiceInfoEntity rows at schema
 * version 1 with no exported schema; all access to the table goes through featuredServiceDao().
 */
package com.hihonor.intelligent.feature.secondfloor.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.secondfloor.data.database.model.ServiceInfoEntity
import hiboard.FeaturedServiceDao

/**
 * 接口描述：featured_service数据库
 *
 */
@Database(entities = [ServiceInfoEntity::class], version = 1, exportSchema = false)
abstract class FeaturedServiceDatabase : RoomDatabase() {
    abstract fun featuredServiceDao(): FeaturedServiceDao
}
