/*
 * Declares a Room entity with no fields, mapped to the rapid_apps table.
 */
package unnamed

import androidx.room.Entity

@Entity(tableName = "rapid_apps")
class RapidAppEntity
