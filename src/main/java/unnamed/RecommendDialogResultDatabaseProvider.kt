/*
 * Each call builds a new Room database named "recommendDialogResult.db" on the global context.
 * When the version changes and no migration exists, fallbackToDestructiveMigration drops and
 * recreates the tables, so stored results are lost.
 */
package unnamed

import androidx.room.Room
import com.hihonor.intelligent.feature.card.data.database.dialog.RecommendDialogResultDatabase

class RecommendDialogResultDatabaseProvider {

    fun getDatabase(): RecommendDialogResultDatabase {
        return Room.databaseBuilder<RecommendDialogResultDatabase>(
            AppContext.getGlobalContext(),
            RecommendDialogResultDatabase::class.java,
            "recommendDialogResult.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }
}
