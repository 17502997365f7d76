package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the app library's recently used apps (table recent_used_apps): the app, the component
 * that was opened and when (milliseconds).
 */
@Entity(tableName = "recent_used_apps")
data class RecentUsedAppEntity(
    @PrimaryKey val packageName: String,
    val componentName: String,
    val useTime: Long
)
