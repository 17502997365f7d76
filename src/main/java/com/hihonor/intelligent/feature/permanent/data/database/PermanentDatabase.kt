/*
 * Declares the Room database that stores seven entity tables and exposes seven DAO accessors for
 * querying them. Room supplies the concrete subclass, so an instance comes from a Room builder
 * rather than from a direct constructor call.
 */
package com.hihonor.intelligent.feature.permanent.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import recall.PreferenceDao
import recall.PreferenceEntity
import recall.RecordDao
import recall.RecordEntity
import recall.SceneDao
import recall.SceneEntity
import recall.SettingDao
import recall.SettingEntity
import recall.StateDao
import recall.StateEntity
import recall.SubscriptionDao
import recall.SubscriptionEntity
import recall.TaskDao
import recall.TaskEntity

/**
 * Raise the version to 24 or above, together with a migration or fallback configured where the
 * database is built, whenever an entity's columns change; exportSchema false means no schema file
 * is written to compare versions.
 */
@Database(
    entities = [RecordEntity::class,
        SceneEntity::class,
        SubscriptionEntity::class,
        StateEntity::class,
        PreferenceEntity::class,
        TaskEntity::class,
        SettingEntity::class],
    version = 24,
    exportSchema = false
)
abstract class PermanentDatabase : RoomDatabase() {
    abstract fun recordDao(): RecordDao
    abstract fun sceneDao(): SceneDao
    abstract fun stateDao(): StateDao
    abstract fun settingDao(): SettingDao
    abstract fun preferenceDao(): PreferenceDao
    abstract fun taskDao(): TaskDao
    abstract fun subscriptionDao(): SubscriptionDao
}
