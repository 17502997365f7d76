/*
 * Room table named floors, keyed by floorId, with nullable title and state.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "floors")
data class FloorEntity(
    @PrimaryKey val floorId: String,
    val floorTitle: String?,
    val state: String?
)
