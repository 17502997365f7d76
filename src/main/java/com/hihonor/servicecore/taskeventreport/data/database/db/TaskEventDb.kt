/*
 * Room database holding TaskEventEntity rows and exposing their DAO.
 */
package com.hihonor.servicecore.taskeventreport.data.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.TaskEventDao
import unnamed.TaskEventEntity

/**
 * Changing TaskEventEntity requires raising version 1 and adding a migration.
 */
@Database(entities = [TaskEventEntity::class], version = 1, exportSchema = false)
internal abstract class TaskEventDb : RoomDatabase() {
    abstract fun taskEventDao(): TaskEventDao
}
