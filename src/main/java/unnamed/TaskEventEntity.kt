/*
 * Room entity for table task_event_info; index defaults to 0, so Room assigns it on insert.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "task_event_info")
class TaskEventEntity(
    @PrimaryKey(autoGenerate = true)
    val index: Int = 0,

    val content: String? = null,
    val taskId: String? = null,
    val taskType: String? = null,
    val insertTime: Long = 0,
    var updateState: String? = null
)
