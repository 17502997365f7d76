/*
 * Room database over three entity tables, with one abstract DAO getter per table that Room
 * implements at build time; the schema is version 2, and with exportSchema false no schema file is
 * written.
 */
package com.hihonor.magiclibrary.appmanager.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.InstalledAppDao
import unnamed.LocalInstallAppEntity
import unnamed.RecentUsedAppDao
import unnamed.RecentUsedAppEntity
import unnamed.UnreadBadgeEntity
import unnamed.UnreadNumberRedDotDao

@Database(
    entities = [
        LocalInstallAppEntity::class,
        RecentUsedAppEntity::class,
        UnreadBadgeEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AppResourceDatabase : RoomDatabase() {
    abstract fun getAppInfoDao(): InstalledAppDao

    abstract fun getAppStatusDao(): RecentUsedAppDao

    abstract fun getAppResourceDao(): UnreadNumberRedDotDao
}
