/*
 * Room database for search history, kept as one process-wide instance stored in
 * express_search_history.db.
 */
package com.hihonor.express.data.database.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.hihonor.express.data.database.dao.ISearchHistoryDao
import com.hihonor.express.data.database.enetity.SearchHistoryEntity
import unnamed.AppContextHolder

@Database(
    entities = [SearchHistoryEntity::class],
    version = 1, exportSchema = false
)
abstract class SearchHistoryDb : RoomDatabase() {
    abstract fun searchHistoryDao(): ISearchHistoryDao

    companion object {
        @Volatile
        private var instance: SearchHistoryDb? = null

        /**
         * Double-checked locking: the volatile field lets later calls skip the lock, and the
         * recheck inside synchronized keeps two threads from building two databases; a schema
         * version change drops existing history rather than migrating it.
         */
        fun getInstance(): SearchHistoryDb {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    AppContextHolder.getGlobalContext(),
                    SearchHistoryDb::class.java,
                    "express_search_history.db"
                ).fallbackToDestructiveMigration()
                    .build().also {
                        instance = it
                    }
            }
        }
    }
}
