/*
 * Room database at schema version 1 for the express_source_list table of ExpressSourceEntity rows;
 * Room generates the body of getExpressSourceDao.
 */
package com.hihonor.express.data.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.express.data.database.dao.IExpressSourceDao
import com.hihonor.express.data.database.enetity.ExpressSourceEntity

@Database(entities = [ExpressSourceEntity::class], version = 1, exportSchema = false)
abstract class ExpressSourceDb : RoomDatabase() {
    abstract fun getExpressSourceDao(): IExpressSourceDao
}
