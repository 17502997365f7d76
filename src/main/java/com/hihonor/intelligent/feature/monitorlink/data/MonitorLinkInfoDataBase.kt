/*
 * Room database at schema version 1, not exported, with one MonitorLinkInfoEntity table that is
 * reached through MonitorLinkDao.
 */
package com.hihonor.intelligent.feature.monitorlink.data

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.MonitorLinkDao
import unnamed.MonitorLinkInfoEntity

@Database(entities = [MonitorLinkInfoEntity::class], version = 1, exportSchema = false)
abstract class MonitorLinkInfoDataBase :RoomDatabase(){
    abstract fun getMonitorLinkInfoDao(): MonitorLinkDao
}
