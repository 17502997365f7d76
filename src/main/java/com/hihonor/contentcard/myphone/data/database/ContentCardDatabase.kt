/*
 * Declares the Room database over three entity tables at schema version 2, with schema export
 * turned off, and exposes one DAO for all access.
 */
package com.hihonor.contentcard.myphone.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.ContentCardDao
import unnamed.PhoneCardSecondaryPush
import unnamed.ExpoRecordEntity
import unnamed.DataEntity

@Database(
    entities = [DataEntity::class, ExpoRecordEntity::class, PhoneCardSecondaryPush::class],
    version = 2,
    exportSchema = false
)
abstract class ContentCardDatabase : RoomDatabase() {

    /**
     * Room supplies the body of this abstract getter when it builds the database.
     */
    abstract fun getContentCardDao(): ContentCardDao

}
