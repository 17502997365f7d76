/*
 * Room database at version 1 for the remindPhone table, keyed by the phone string itself;
 * getRemindPhoneDao returns its DAO.
 */
package com.hihonor.express.data.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.express.data.database.dao.IRemindPhoneDao
import com.hihonor.express.data.database.enetity.RemindPhoneEntity

@Database(
    entities = [RemindPhoneEntity::class],
    version = 1, exportSchema = false
)
abstract class RemindPhoneDb : RoomDatabase() {
    abstract fun getRemindPhoneDao(): IRemindPhoneDao
}
