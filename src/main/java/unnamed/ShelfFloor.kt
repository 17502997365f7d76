/*
 * Room row for one shelf floor, shown through AppDisplayInfo with floorId as packageName and
 * floorTitle as label.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "floors")
data class ShelfFloor(
    @PrimaryKey  val floorId: String,
    val floorTitle: String?,
    val state: String?
):AppDisplayInfo {
    override val packageName: String
        get() = floorId

    override val label: String?
        get() = floorTitle

}
