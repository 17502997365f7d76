/*
 * Room database holding switch entities at schema version 2, reached through one DAO, with schema
 * export turned off.
 */
package com.hihonor.intelligent.feature.person.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.SwitchDao
import unnamed.SwitchEntity

@Database(
    entities = [SwitchEntity::class],
    version = 2,
    exportSchema = false
)
abstract class SwitchesDatabase : RoomDatabase() {
    abstract fun switchDao(): SwitchDao
}
