package unnamed

import androidx.room.Room
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase

class PermanentDatabaseProvider {
    fun createDatabase(): PermanentDatabase {
        // The step migrations of the older schema versions (PermanentMigrations) are not in the
        // tree: a file of an older version is rebuilt by the destructive fallback.
        return Room
            .databaseBuilder(AppContext2.application, PermanentDatabase::class.java, "Permanents.db")
            .fallbackToDestructiveMigration()
            .build()
    }
}
