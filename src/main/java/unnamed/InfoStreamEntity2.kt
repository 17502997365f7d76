/*
 * Room entity for the info_stream table, one row per stream item.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.feed.net.model.BodyJson

@Entity(tableName = "info_stream")
data class InfoStreamEntity2(
    var categoryId: String,
    val bodyJson: BodyJson?,
    val infoClass: String?,
    val uniqueId: String?,
    var selected: Boolean = true, // 是否选中
    var launchId: String? = null
) {
    /**
     * Declared outside the constructor, so it is excluded from equals, hashCode and copy; Room
     * generates it on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    override fun toString(): String {
        return "InfoStreamEntity(categoryId=$categoryId, bodyJson=$bodyJson, infoClass=$infoClass, uniqueId=$uniqueId, isSelected=$selected, launchId=$launchId)"
    }
}
