/*
 * Room entity for the content_card_exposure_record table, keyed on cardType, so each card type has
 * at most one row. It stores the data source, the shown count and two state flags.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "content_card_exposure_record")
data class ExpoRecordEntity(
    @PrimaryKey
    val cardType: String,
    val dataSource: String,
    val shownTimes: Int,
    val hasShownWithAbnormalState: Boolean,
    val lastSelected: Boolean,
) {
    /**
     * Prints every field in declaration order, in the same shape as the generated data-class
     * string.
     */
    override fun toString(): String {
        return buildString {
            append("ExpoRecordEntity(cardType=")
            append(cardType)
            append(", dataSource=")
            append(dataSource)
            append(", shownTimes=")
            append(shownTimes)
            append(", hasShownWithAbnormalState=")
            append(hasShownWithAbnormalState)
            append(", lastSelected=")
            append(lastSelected)
            append(")")
        }
    }
}
