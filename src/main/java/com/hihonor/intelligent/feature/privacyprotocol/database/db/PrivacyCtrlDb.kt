/*
 * Declares a Room database at schema version 2 that stores PrivacyRecord rows, reached through
 * PrivacyRecordDao, without exporting its schema.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.PrivacyRecord
import unnamed.PrivacyRecordDao

@Database(entities = [PrivacyRecord::class], version = 2, exportSchema = false)
abstract class PrivacyCtrlDb : RoomDatabase() {
    abstract fun getPrivacyCtrlDao(): PrivacyRecordDao
}
