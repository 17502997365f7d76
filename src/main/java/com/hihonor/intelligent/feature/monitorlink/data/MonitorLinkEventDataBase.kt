package com.hihonor.intelligent.feature.monitorlink.data

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.MonitorLinkEvent
import unnamed.MonitorLinkEventDao

/**
 * Schema version 1 is not exported; changing MonitorLinkEvent's columns needs a higher version and
 * a migration.
 */
@Database(entities = [MonitorLinkEvent::class], version = 1, exportSchema = false)
abstract class MonitorLinkEventDataBase :RoomDatabase() {
    abstract fun getMonitorLinkEventDao(): MonitorLinkEventDao
}
