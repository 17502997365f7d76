/*
 * Declares the Room database, at schema version 2, that holds one table of RecentCardEntity rows
 * and exposes it through recentCardDao.
 */
package com.hihonor.intelligent.recentcard.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.recentcard.data.model.RecentCardEntity
import unnamed.RecentCardDao

@Database(entities = [RecentCardEntity::class], version = 2, exportSchema = false)
abstract class RecentCardDatabase : RoomDatabase() {
    abstract fun recentCardDao(): RecentCardDao
}
