/*
 * Declares a Room database over seven entity tables and exposes seven DAO accessors through which
 * other code reads and writes them. Room generates the implementing class, so callers obtain DAOs
 * from a built instance rather than constructing them directly.
 */
package com.hihonor.intelligent.feature.card.data.database.permanent

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.CardContentDao
import unnamed.CardContentEntity
import unnamed.CardIdDao
import unnamed.CardIdEntity
import unnamed.PermanentCardDao
import unnamed.PermanentDao
import unnamed.PermanentDao2
import unnamed.PermanentMappingTableEntity
import unnamed.PermanentOperateEntity
import unnamed.PermanentEntity
import unnamed.PermanentSetDao
import unnamed.PermanentSetEntity
import unnamed.SmartSpacePermanentDao
import unnamed.SmartSpacePermanentEntity

/**
 * Changing any listed entity's columns, or the entity list itself, requires raising the version
 * above 30; with exportSchema false, Room writes no schema file to check migrations against.
 */
@Database(
    entities = [
        PermanentOperateEntity::class,
        PermanentEntity::class,
        SmartSpacePermanentEntity::class,
        PermanentMappingTableEntity::class,
        CardIdEntity::class,
        CardContentEntity::class,
        PermanentSetEntity::class
    ],
    version = 30,
    exportSchema = false
)
abstract class PermanentDatabase : RoomDatabase() {
    abstract fun cardContentDao(): CardContentDao
    abstract fun cardIdDao(): CardIdDao
    abstract fun permanentDao(): PermanentDao
    abstract fun permanentSetDao(): PermanentSetDao
    abstract fun permanentCardDao(): PermanentCardDao
    abstract fun permanentDao2(): PermanentDao2
    abstract fun smartSpacePermanentDao(): SmartSpacePermanentDao
}
