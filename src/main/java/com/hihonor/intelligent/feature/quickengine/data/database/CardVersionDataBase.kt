/*
 * Room database for CardVersionEntity alone, at schema version 1, with schema export to file
 * turned off.
 */
package com.hihonor.intelligent.feature.quickengine.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.CardVersionEntity

@Database(
    entities = [CardVersionEntity::class],
    version = 1,
    exportSchema = false
)
abstract class CardVersionDataBase : RoomDatabase() {
}
