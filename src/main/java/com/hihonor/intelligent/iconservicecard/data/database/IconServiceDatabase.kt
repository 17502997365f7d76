/*
 * Declares the Room database for icon service and fast-app data, with fifteen entity tables. Room
 * generates the implementation, and all queries go through the single DAO it returns.
 */
package com.hihonor.intelligent.iconservicecard.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.iconservicecard.data.model.MixedFastAppEntity
import com.hihonor.intelligent.iconservicecard.data.model.ProviderIconResponse
import com.hihonor.intelligent.iconservicecard.data.model.PushIconEntity
import com.hihonor.intelligent.iconservicecard.data.model.RecentUseIconEntity
import unnamed.AppCategoryEntity
import unnamed.AppIconImage
import unnamed.AppIconUrl2
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity
import unnamed.ColdFastAppEntity2
import unnamed.DiyIconEntity
import unnamed.FastAppDao2
import unnamed.HosApp
import unnamed.RapidAppEntity
import unnamed.RecommendFastApp2
import unnamed.RecommendPosFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService

/**
 * Version 13 must be raised whenever any listed entity's schema changes, and paired with a
 * migration or destructive fallback, or Room fails on open. With exportSchema false, no schema
 * JSON is written.
 */
@Database(
    entities = [
        AppCategoryEntity::class,
        RapidAppEntity::class,
        ProviderIconResponse::class,
        FastService::class,
        MixedFastAppEntity::class,
        AppIconUrl2::class,
        DiyIconEntity::class,
        RecommendPosFastApp::class,
        RecentUseIconEntity::class,
        CtrFastAppEntity::class,
        ColdFastAppEntity2::class,
        RecommendFastApp2::class,
        HosApp::class,
        PushIconEntity::class,
        AppIconImage::class
    ],
    version = 13,
    exportSchema = false,
)
abstract class IconServiceDatabase : RoomDatabase() {
    /**
     * Room generates this body; each call returns the FastAppDao2 for this database.
     */
    abstract fun getIconDao(): FastAppDao2
}
