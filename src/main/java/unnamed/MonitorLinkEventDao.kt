/*
 * Room access to monitorLinkEvent rows: insert, replacing any row with the same key, read all
 * rows, count them, and delete every row with a given timeStamp.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MonitorLinkEventDao {

    @Insert(entity = MonitorLinkEventEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: MonitorLinkEventEntity)

    @Query("SELECT * FROM monitorLinkEvent")
    suspend fun getAll(): List<MonitorLinkEventEntity>

    @Query("DELETE FROM monitorLinkEvent where timeStamp = :timeStamp")
    suspend fun deleteByTimeStamp(timeStamp: Long)

    //统计总数
    @Query("SELECT count(*) FROM monitorLinkEvent")
    suspend fun getDataSize(): Int

}
