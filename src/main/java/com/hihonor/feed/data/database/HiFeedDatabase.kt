/*
 * Declares the Room database stored as "HiFeed.db", with six entity tables at schema version 14,
 * two type converters for column values, and five DAO accessors that Room implements. Callers get
 * the one shared instance through getInstance, which builds it on first use and caches it.
 */
package com.hihonor.feed.data.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import unnamed.AdInfoDao
import unnamed.AdInfoEntity
import unnamed.BodyJsonConverter
import unnamed.ChannelCategory
import unnamed.ChannelCategoryDao
import unnamed.ColumnSubCategory
import unnamed.ColumnSubscriptionDao
import unnamed.DailySelectionDao
import unnamed.DailySelectionEntity
import unnamed.HiFeedMigrations
import unnamed.InfoStreamEntity2
import unnamed.InterestTagDao
import unnamed.UniformModelConverter

/**
 * Raising version requires a matching migration in HiFeedMigrations and its registration in
 * getInstance; otherwise Room finds no upgrade path and the destructive fallback drops and
 * recreates every table.
 */
@Database(
    entities = [
        ChannelCategory::class,
        InfoStreamEntity2::class,
        DailySelectionEntity::class,
        AdInfoEntity::class,
        ColumnSubCategory::class,
        InterestTag::class
    ], version = 14, exportSchema = false
)
/**
 * Room applies these converters to fields of all listed entities whose types it cannot store
 * directly.
 */
@TypeConverters(BodyJsonConverter::class, UniformModelConverter::class)
abstract class HiFeedDatabase : RoomDatabase() {

    /**
     * Each accessor is implemented by Room's generated subclass; the DAO type returned is what
     * counts, whatever the method name says.
     */
    abstract fun feedConfigDao(): DailySelectionDao

    abstract fun feedCardDao(): ColumnSubscriptionDao

    abstract fun feedItemDao(): AdInfoDao

    /**
     * 获取频道列表的Dao
     */
    abstract fun interestTagDao(): ChannelCategoryDao

    abstract fun feedRuleDao(): InterestTagDao

    companion object {
        /**
         * Held only in memory; it is set after the first successful build and never cleared.
         */
        private var instance: HiFeedDatabase? = null

        /**
         * @return 单例实例
         */
        @Synchronized
        fun getInstance(): HiFeedDatabase {
            // 只有当实例为空时才创建个实例（减少不必要创建！）
            return instance ?: Room.databaseBuilder(
                getServiceCoreGlobalContext(), HiFeedDatabase::class.java, "HiFeed.db"
            )
                .fallbackToDestructiveMigration()
                .addMigrations(
                    HiFeedMigrations().migration2To3(),
                    HiFeedMigrations().migration3To4(),
                    HiFeedMigrations().migration4To5(),
                    HiFeedMigrations().migration5To6(),
                    HiFeedMigrations().migration6To7(),
                    HiFeedMigrations().migration7To8(),
                    HiFeedMigrations().migration8To9(),
                    HiFeedMigrations().migration9To10(),
                    HiFeedMigrations().migration10To11(),
                    HiFeedMigrations().migration11To12(),
                    HiFeedMigrations().migration12To13(),
                    HiFeedMigrations().migration13To14()
                ).build().also {
                    // 保存实例，后续调用直接使用
                    instance = it
                }
        }
    }
}
