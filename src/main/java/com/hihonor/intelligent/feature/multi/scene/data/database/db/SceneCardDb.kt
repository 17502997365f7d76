/*
 * Room database declaring one entity table at schema version 1, with no DAO accessors declared.
 */
package com.hihonor.intelligent.feature.multi.scene.data.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.SceneCardExposeEntity

@Database(
    entities = [
        SceneCardExposeEntity::class
    ], version = 1, exportSchema = false
)
abstract class SceneCardDb : RoomDatabase() {
}
