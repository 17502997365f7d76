/*
 * Declares the Room database that holds the operation and report-operation tables at schema
 * version 2 and gives one DAO accessor for each. Because exportSchema is false, no schema file is
 * written.
 */
package com.hihonor.servicecore.reddot.model.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.servicecore.reddot.model.database.model.OperationEntity
import com.hihonor.servicecore.reddot.model.database.model.ReportOperationEntity
import unnamed.OperationDao
import unnamed.ReportOperationDao

@Database(entities = [OperationEntity::class, ReportOperationEntity::class], version = 2, exportSchema = false)
abstract class OperationDatabase : RoomDatabase() {
    abstract val operationDao: OperationDao?
    abstract val reportOperationDao: ReportOperationDao?
}
