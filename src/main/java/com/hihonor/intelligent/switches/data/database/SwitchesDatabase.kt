/*
 * Declares the Room database at schema version 5, holding the switches table and the
 * SwitchStrategy entity, and hands out the two DAOs through abstract methods that Room implements.
 */
package com.hihonor.intelligent.switches.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import unnamed.StrategyDao
import unnamed.SwitchDao
import unnamed.SwitchStrategy

/**
 * 功能描述: 使用 Room 存储和管理开关数据
 */
@Database(
    entities = [
        SwitchEntity::class,
        SwitchStrategy::class,
    ],
    version = 5,
    exportSchema = false
)
abstract class SwitchesDatabase : RoomDatabase() {

    abstract fun switchDao(): StrategyDao
    abstract fun secondaryDao(): SwitchDao
}
