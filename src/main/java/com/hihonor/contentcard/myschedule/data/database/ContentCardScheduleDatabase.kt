/*
 * Declares the Room database behind the card's schedule data. It has one table from
 * CalendarDataEntity, schema version 1 and no exported schema, plus an abstract DAO getter that
 * Room implements.
 */
package com.hihonor.contentcard.myschedule.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.CalendarDataEntity
import unnamed.ContentCardScheduleDao

/**
 * @description 声明我的日程实时卡片的room数据库
 */
@Database(
    entities = [CalendarDataEntity::class],
    version = 1,
    exportSchema = false
)
abstract class ContentCardScheduleDatabase : RoomDatabase() {

    /**
     * dao
     */
    abstract fun scheduleDao(): ContentCardScheduleDao
}
