/*
 * Builds the Room database for recommend-permanent data in the file recommendPermanent.db, using
 * the global application context. Each call runs the builder again and returns a new database
 * instance.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import androidx.room.Room
import com.hihonor.intelligent.feature.advertisement.data.database.RecommendPermanentDatabase
import unnamed.AppContextHolder
import unnamed.DatabaseMigrations

private object RecommendPermanentDatabaseProvider : () -> RecommendPermanentDatabase {
    override fun invoke(): RecommendPermanentDatabase {
        val databaseMigrations = DatabaseMigrations()
        // Room applies the three registered migrations when they cover the stored schema version,
        // and drops and recreates the tables only when no migration path exists.
        return Room.databaseBuilder(
            AppContextHolder.getGlobalContext(),
            RecommendPermanentDatabase::class.java, "recommendPermanent.db"
        )
            // 删除重建
            .fallbackToDestructiveMigration()
            // 或者增量DB迁移
            .addMigrations(
                databaseMigrations.firstMigration(),
                databaseMigrations.secondMigration(),
                databaseMigrations.thirdMigration()
            )
            .build()
    }
}
