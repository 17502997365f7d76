/*
 * Room database for the featured shelf and service category tables, each reached through its own
 * DAO.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.hihonor.intelligent.feature.fastserviceapp.data.covert.FeaturedServiceConvert
import com.hihonor.intelligent.feature.fastserviceapp.data.covert.ParametersConvert
import com.hihonor.intelligent.feature.fastserviceapp.data.covert.SkipUrlBeanTypeConvert
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory

/**
 * The converters are declared at database level, so every entity and DAO here can hold
 * FeaturedService and SkipUrl values or lists, and Parameters values, as JSON text columns.
 */
@Database(entities = [ShelfCategory::class, ServiceCategory::class], version = 3, exportSchema = false)
@TypeConverters(
    FeaturedServiceConvert::class,
    SkipUrlBeanTypeConvert::class,
    ParametersConvert::class
)
abstract class FeaturedCategoryDatabase: RoomDatabase() {

    abstract fun featuredShelfCategoryDao(): FeaturedShelfCategoryDao

    abstract fun featuredServiceCategoryDao(): FeaturedServiceCategoryDao

}
