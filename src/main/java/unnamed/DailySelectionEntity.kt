package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.UniformModel

/**
 * A row of the daily selection (`daily_selection`): the feed items of the day as the last refresh
 * kept them, read back when the feed opens offline.
 */
@Entity(tableName = "daily_selection")
data class DailySelectionEntity(
    val bodyJson: BodyJson?,
    val infoClass: String?,
    val launchId: String?,
    val uniqueId: String?,
    val uniformModel: UniformModel?
) {
    /** Outside the constructor, as in InfoStreamEntity2; 0 lets Room assign the key on insert. */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
