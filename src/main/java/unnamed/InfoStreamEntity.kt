/*
 * Room entity for one info_stream row.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.hihonor.feed.net.model.BodyJson

@Entity(tableName = "info_stream")
data class InfoStreamEntity(
    var categoryId: String,
    val bodyJson: BodyJson?,
    val infoClass: String?,
    val uniqueId: String?,
    var isSelected: Boolean = true,
    var launchId: String? = null
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; the value 0 lets Room generate
     * the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
