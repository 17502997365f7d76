/*
 * Room DAO for task_event_info. It reads all rows, inserts a list and replaces any row whose key
 * conflicts, deletes by insertTime or deletes everything, and sets updateState on every row
 * because the update has no WHERE clause.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TaskEventDao {


    @Query("SELECT * FROM task_event_info")
    suspend fun getAllTasks(): List<TaskEventEntity>

    @Query("DELETE FROM task_event_info where insertTime = :insertTime")
    suspend fun deleteByInsertTime(insertTime: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = TaskEventEntity::class)
    suspend fun insert(taskEntity: List<TaskEventEntity>)

    @Query("DELETE FROM task_event_info")
    suspend fun deleteAll()

    @Query("UPDATE task_event_info SET updateState = :updateState")
    suspend fun updateTaskState(updateState: String)
}
