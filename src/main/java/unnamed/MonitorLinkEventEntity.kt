/*
 * Room table row holding a URL keyed by its unique timestamp.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "monitorLinkEvent")
data class MonitorLinkEventEntity(@PrimaryKey val timeStamp: Long, val url: String)
