/*
 * Maps a Room entity onto the cardversion table, declaring no properties.
 */
package unnamed

import androidx.room.Entity

@Entity(tableName = "cardversion")
class CardVersionEntity
