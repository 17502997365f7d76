/*
 * Room database for the fast app tables at schema version 3, with FastAppDao as its only access
 * point.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidTimeEntity

/**
 * Changing any listed entity needs a higher version number here, since Room checks the stored
 * schema hash when it opens the file.
 */
@Database(
    entities = [FastAppEntity::class, FastAppCategoryEntity::class,
        RapidEntity::class, RapidTimeEntity::class, RapidFastAppEntity::class], version = 3, exportSchema = false
)
abstract class FastAppDatabase: RoomDatabase() {

    abstract fun apps(): FastAppDao

}
