/*
 * Room database for the express_list table of ExpressEntity rows at schema version 2;
 * getCardListDao gives its DAO.
 */
package com.hihonor.express.data.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.express.data.database.dao.IExpressListDao
import com.hihonor.express.data.database.enetity.ExpressEntity

@Database(
    entities = [ExpressEntity::class],
    version = 2, exportSchema = false
)
abstract class ExpressListDb : RoomDatabase() {
    abstract fun getCardListDao(): IExpressListDao
}
