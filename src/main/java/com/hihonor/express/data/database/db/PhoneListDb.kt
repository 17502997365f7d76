/*
 * Room database at schema version 2 for the phone_list table of PhoneEntity rows, reached through
 * getPhoneListDao.
 */
package com.hihonor.express.data.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.express.data.database.dao.IPhoneListDao
import com.hihonor.express.data.database.enetity.PhoneEntity

@Database(entities = [PhoneEntity::class], version = 2, exportSchema = false)
abstract class PhoneListDb : RoomDatabase() {
    abstract fun getPhoneListDao(): IPhoneListDao
}
