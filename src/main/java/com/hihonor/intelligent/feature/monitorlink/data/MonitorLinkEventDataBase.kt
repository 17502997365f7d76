package com.hihonor.intelligent.feature.monitorlink.data

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.MonitorLinkEventEntity
import unnamed.MonitorLinkEventDao

/**
 * Schema version 1 is not exported; changing MonitorLinkEventEntity's columns needs a higher version and
 * a migration.
 */
@Database(entities = [MonitorLinkEventEntity::class], version = 1, exportSchema = false)
abstract class MonitorLinkEventDataBase :RoomDatabase() {
    abstract fun getMonitorLinkEventDao(): MonitorLinkEventDao
}
