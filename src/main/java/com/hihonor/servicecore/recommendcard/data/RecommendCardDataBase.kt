/*
 * Declares the Room database over RecommendCardEntity rows at schema version 1, exporting no
 * schema file.
 */
package com.hihonor.servicecore.recommendcard.data

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.RecommendCardEntity

@Database(
    entities = [RecommendCardEntity::class],
    version = 1,
    exportSchema = false
)
abstract class RecommendCardDataBase : RoomDatabase()
