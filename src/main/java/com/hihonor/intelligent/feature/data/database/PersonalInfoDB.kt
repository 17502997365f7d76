/*
 * Room database holding the InfoStreamEntity table at schema version 1, with BodyJsonConverter for
 * column conversion. getDatabase builds it from serviceCoreGlobalContext on the first call and
 * returns that same instance afterwards.
 */
package com.hihonor.intelligent.feature.data.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import unnamed.BodyJsonConverter
import unnamed.InfoStreamDao
import unnamed.InfoStreamEntity

@TypeConverters(BodyJsonConverter::class)
@Database(entities = [InfoStreamEntity::class], version =1, exportSchema = false)
abstract class PersonalInfoDB : RoomDatabase(){
    abstract fun getDao(): InfoStreamDao

    companion object {
        private var instance: PersonalInfoDB? = null
        /**
         * Synchronized so that concurrent first calls cannot build two databases on the same file.
         */
        @Synchronized
        fun getDatabase(): PersonalInfoDB {
            if (instance != null) {
                return instance!!
            }
            return Room.databaseBuilder(
                serviceCoreGlobalContext,
                PersonalInfoDB::class.java, "PersonalInfo.db"
            ).build().also { instance = it }
        }
    }
}
