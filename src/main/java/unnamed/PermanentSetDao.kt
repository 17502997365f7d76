/*
 * Room DAO for the permanentSets table that reads all rows, bulk-inserts while replacing
 * conflicting rows, and clears the table, all as suspend calls.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PermanentSetDao {

    @Query("SELECT * FROM permanentSets")
    suspend fun getAll(): List<PermanentSetEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = PermanentSetEntity::class)
    suspend fun insertAll(listEntity: List<PermanentSetEntity>)

    @Query("DELETE FROM permanentSets")
    suspend fun deleteAll()
}
