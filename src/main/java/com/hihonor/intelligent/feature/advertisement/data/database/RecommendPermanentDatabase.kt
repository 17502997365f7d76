/*
 * Declares the Room database that holds the history, recommend, preload, feedback and preference
 * entities and hands out five DAOs through abstract getters that Room implements.
 */
package com.hihonor.intelligent.feature.advertisement.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import recall.FeedbackEntity
import recall.FeedbackDao
import recall.HistoryDao
import recall.PreloadDao
import recall.HistoryEntity
import recall.PreferenceDao
import recall.PreloadEntity
import recall.PreferenceEntity
import recall.RecommendDao
import recall.RecommendEntity

/**
 * Room checks the stored schema against this version, so version 4 has to be raised when an entity
 * changes; exportSchema false stops Room writing a schema file.
 */
@Database(
    entities = [
        HistoryEntity::class,
        RecommendEntity::class,
        PreloadEntity::class,
        FeedbackEntity::class,
        PreferenceEntity::class
    ],
    version = 4,
    exportSchema = false
)
abstract class RecommendPermanentDatabase : RoomDatabase() {

    abstract fun getRecommendDao(): RecommendDao

    abstract fun getPreferenceDao(): PreferenceDao

    abstract fun getFeedbackDao(): FeedbackDao

    abstract fun getHistoryDao(): HistoryDao

    abstract fun getPreloadDao(): PreloadDao
}
