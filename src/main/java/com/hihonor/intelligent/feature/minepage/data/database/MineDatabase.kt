/*
 * Keeps one Room database per process, stored in file "mine_data.db" with one entity table.
 * Callers reach its DAO through getDatabase, which builds the database on first use and returns
 * the cached instance afterwards.
 */
package com.hihonor.intelligent.feature.minepage.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import unnamed.MineDataDao
import unnamed.MineDataEntity
import unnamed.MineTypeConverter

@Database(entities = [MineDataEntity::class], version = 1, exportSchema = false)
@TypeConverters(MineTypeConverter::class)
abstract class MineDatabase : RoomDatabase() {

    /**
     * Room supplies the implementation of this DAO getter when the database is built.
     */
    abstract fun getMineDataDao(): MineDataDao

    companion object {
        @Volatile
        private var INSTANCE: MineDatabase? = null

        fun getDatabase(context: Context): MineDatabase {
            // Double-checked locking: the second null check inside the lock stops two threads that
            // both saw null from each building a database.
            return INSTANCE ?: synchronized(MineDatabase::class.java) {
                INSTANCE ?: run {
                    // If the version changes and no migration exists, Room drops and recreates the
                    // tables, so stored rows are lost.
                    val instance = Room.databaseBuilder(
                        context,
                        MineDatabase::class.java,
                        "mine_data.db"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
