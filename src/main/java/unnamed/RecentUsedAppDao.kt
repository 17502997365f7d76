package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The app library's recently used apps (table recent_used_apps), as AppResourceDatabase serves them. */
@Dao
interface RecentUsedAppDao {
    @Query("SELECT * FROM recent_used_apps")
    suspend fun getAll(): List<RecentUsedAppEntity>?

    /** A row whose package is already stored is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<RecentUsedAppEntity>)
}
