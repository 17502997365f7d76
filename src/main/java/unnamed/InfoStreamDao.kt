/*
 * Room DAO for the info_stream table with three suspend calls: batch insert, read all rows and
 * delete all rows.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InfoStreamDao {
    /**
     * REPLACE overwrites any stored row whose primary key matches an inserted entity.
     */
    @Insert(entity = InfoStreamEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInfoStreams(infoStreams: List<InfoStreamEntity>)

    @Query("SELECT * FROM info_stream")
    suspend fun getInfoStreams(): List<InfoStreamEntity>

    @Query("DELETE FROM info_stream")
    suspend fun clearInfoStreams()
}
