/*
 * Declares the Room database for the fast app tables. Fifteen entity classes are registered. Room
 * generates the implementation of this abstract class and of its DAO getter, so callers reach
 * every table through one FastAppDao.
 */
package com.hihonor.intelligent.feature.fastapp.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixedFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.PushFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendPosFastAppEntity

import unnamed.AppIconEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity
import unnamed.FastAppDao
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.RecentFastAppEntity

/**
 * Any change to a listed entity's columns, or adding or removing an entity, changes the schema.
 * Room compares the stored schema with this version when the database opens, so version 13 must
 * then be raised. With exportSchema = false, no schema JSON is written.
 */
@Database(
    entities = [
        FastAppEntity::class,
        FastAppCategoryEntity::class,
        RapidEntity::class,
        RapidTimeEntity::class,
        DiyFastAppEntity::class,
        CtrFastAppEntity::class,
        ColdFastAppEntity::class,
        RecommendFastAppEntity::class,
        FastService::class,
        PushFastAppEntity::class,
        MixedFastAppEntity::class,
        HosFastAppEntity::class,
        RecommendPosFastAppEntity::class,
        RecentFastAppEntity::class,
        AppIconEntity::class
    ],
    version = 13,
    exportSchema = false
)
abstract class FastAppDatabase : RoomDatabase() {
    /**
     * Room's generated subclass implements this getter.
     */
    abstract fun getFastAppDao(): FastAppDao
}
