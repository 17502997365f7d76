/*
 * Room table app_icon_url mapping each package name to one icon URL.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_icon_url")
class AppIconUrl2(
    @PrimaryKey
    val packageName: String,
    val iconUrl: String
)
