/*
 * Declares a Room database with one table, for AgCardBizInfoEntity, at schema version 1 with no
 * exported schema, and exposes its DAO through agCardDao.
 */
package com.hihonor.intelligent.feature.agcard.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.AgCardBizInfoEntity
import unnamed.CardBizInfoDao

@Database(
    entities = [
        AgCardBizInfoEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AgCardDatabase : RoomDatabase() {

    abstract fun agCardDao(): CardBizInfoDao
}
