/*
 * Room database at schema version 1 holding RecommendDialogResultEntity rows, with no exported
 * schema; Room generates the DAO accessor's implementation.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.RecommendDialogResultDao
import unnamed.RecommendDialogResultEntity

@Database(entities = [RecommendDialogResultEntity::class], version = 1, exportSchema = false)
abstract class RecommendDialogResultDatabase : RoomDatabase() {

    abstract fun recommendDialogResultDao(): RecommendDialogResultDao
}
