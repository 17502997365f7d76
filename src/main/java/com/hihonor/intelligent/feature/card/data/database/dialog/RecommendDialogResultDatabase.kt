package com.hihonor.intelligent.feature.card.data.database.dialog

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.RecommendDialogResultEntity
import unnamed.RecommendDialogResultDao

/**
 * Room database holding only RecommendDialogResultEntity rows; changing that entity requires raising
 * the version.
 */
@Database(
    entities = [
        RecommendDialogResultEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class RecommendDialogResultDatabase : RoomDatabase() {
    abstract fun recommendDialogResultDao(): RecommendDialogResultDao
}
