/*
 * Defines the Room database for health-data and clocking entities and hands out one shared
 * instance of it. The first getDatabase call builds the database from the client context. Later
 * calls return the cached object under the same lock.
 */
package com.hihonor.contentcard.myhealth.data.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.hihonor.contentcard.cardbase.ContentCardClient

import unnamed.ClockingEntity
import unnamed.EmptyDao
import unnamed.HealthDataEntity

@Database(entities = [HealthDataEntity::class,ClockingEntity::class], version = 1,exportSchema = false)
abstract class ContentCardHealthDatabase : RoomDatabase() {
    abstract fun getDao(): EmptyDao

    companion object {
        /**
         * Read and written only inside the synchronized getter, which is what keeps the database
         * to a single instance.
         */
        private var cachedDatabase: ContentCardHealthDatabase? = null

        @Synchronized
        fun getDatabase(): ContentCardHealthDatabase {
            return cachedDatabase ?: run {
                // No migrations are registered, so fallbackToDestructiveMigration makes any schema
                // version change drop and recreate the tables, and the stored rows are lost.
                val created = Room.databaseBuilder(
                    ContentCardClient.getInstance().context,
                    ContentCardHealthDatabase::class.java,
                    "ContentCardHealth.db"
                ).fallbackToDestructiveMigration().addMigrations().build()
                cachedDatabase = created
                created
            }
        }
    }

}
