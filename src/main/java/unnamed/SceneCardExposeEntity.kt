/*
 * Declares an empty Room entity stored in the sceneCardExpose table.
 */
package unnamed

import androidx.room.Entity

@Entity(tableName = "sceneCardExpose")
class SceneCardExposeEntity
