/*
 * Room database over five entity tables (app, topic, card state, preload, ad) at schema version 4,
 * handing out one DAO per table.
 */
package com.hihonor.intelligent.feature.card.data.database.recommend

import androidx.room.Database
import androidx.room.RoomDatabase
import hiboard.AdDao
import hiboard.AdEntity
import unnamed.AppDao
import hiboard.AppEntity
import hiboard.CardStateDao
import hiboard.CardStateEntity
import hiboard.PreloadDao
import hiboard.PreloadEntity
import hiboard.TopicDao
import hiboard.TopicEntity

/**
 * 智能推荐卡片-永久模式 数据库
 */
@Database(
    entities = [
        AppEntity::class, TopicEntity::class, CardStateEntity::class, PreloadEntity::class,
        AdEntity::class
    ],
    version = 4,
    exportSchema = false
)
/**
 * Room generates the concrete subclass, and exportSchema = false stops it writing a schema file.
 */
internal abstract class RecommendPermanentDatabase : RoomDatabase() {

    abstract fun appDao(): AppDao
    abstract fun topicDao(): TopicDao
    abstract fun preloadDao(): PreloadDao
    abstract fun adDao(): AdDao
    abstract fun cardStateDao(): CardStateDao

}
