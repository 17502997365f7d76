/*
 * Room DAO for the unread_number_reddot table, all suspend calls: read every row, bulk-insert rows
 * that replace existing ones on key conflicts, and clear the table.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UnreadNumberRedDotDao {
    @Query("SELECT * FROM unread_number_reddot")
    suspend fun getAll(): List<UnreadBadgeEntity>

    @Insert(entity = UnreadBadgeEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<UnreadBadgeEntity>?)

    @Query("DELETE FROM unread_number_reddot")
    suspend fun deleteAll()
}
