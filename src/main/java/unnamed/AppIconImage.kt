/*
 * Defines a Room table row that caches one app icon, as bytes or a path, keyed by package name.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_icon_image")
class AppIconImage(
    @PrimaryKey val packageName: String,
    val icon: ByteArray?,
    val iconPath: String?,
    val updateTime: Long?,
    val iconVersion: Int?
)
