package com.hihonor.intelligent.feature.card.data.database.dialog

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.RecommendDialogResult2
import unnamed.RecommendDialogResultDao

/**
 * Room database holding only RecommendDialogResult2 rows; changing that entity requires raising
 * the version.
 */
@Database(
    entities = [
        RecommendDialogResult2::class
    ],
    version = 1,
    exportSchema = false
)
abstract class RecommendDialogResultDatabase : RoomDatabase() {
    abstract fun recommendDialogResultDao(): RecommendDialogResultDao
}
