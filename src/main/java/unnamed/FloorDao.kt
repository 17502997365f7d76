/*
 * Room data access for the floors table: a bulk insert that replaces conflicting rows, a read of
 * every row, and a delete of every row.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FloorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFloors(floors: List<FloorEntity>)

    @Query("SELECT * FROM floors")
    suspend fun getAll(): List<FloorEntity>?

    @Query("DELETE FROM floors")
    suspend fun deleteAll()
}
