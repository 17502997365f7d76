/*
 * Room entity mapped to the app_icon_image table, declaring no columns.
 */
package unnamed

import androidx.room.Entity

@Entity(tableName = "app_icon_image")
class AppIconEntity
