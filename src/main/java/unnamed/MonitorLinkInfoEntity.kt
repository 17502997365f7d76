package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored monitor link (table monitorLinkInfo); the monitor configs are kept as JSON text. */
@Entity(tableName = "monitorLinkInfo")
data class MonitorLinkInfoEntity(
    @PrimaryKey val serviceId: String,
    val sourceServiceId: String?,
    val monitorConfigs: String?
)
