/*
 * Provides the Room database that holds the memory_data table and hands out its MemoryDataDao,
 * built lazily as a single shared instance.
 */
package com.hihonor.intelligent.feature.memory.data.dataBase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.MemoryDataDao

@Database(
    entities = [MemoryDataEntity::class],
    version = 1,
    exportSchema = false
)
abstract class MemoryDatabase : RoomDatabase() {

    abstract fun memoryDataDao(): MemoryDataDao

    companion object {
        @Volatile
        private var instance: MemoryDatabase? = null

        /**
         * Double-checked locking: the volatile field is read once without a lock, and only when it
         * is null is it read again under the class lock, so concurrent first callers build one
         * database.
         */
        fun getDatabase(context: Context): MemoryDatabase {
            var localInstance = instance
            if (localInstance == null) {
                synchronized(MemoryDatabase::class.java) {
                    localInstance = instance
                    if (localInstance == null) {
                        // With no migrations defined, a schema version change drops and recreates
                        // the table, which loses the stored rows.
                        instance = Room.databaseBuilder(
                            context,
                            MemoryDatabase::class.java,
                            "memory_data.db"
                        ).fallbackToDestructiveMigration()
                            .build()
                        localInstance = instance
                    }
                }
            }
            return localInstance!!
        }
    }
}
