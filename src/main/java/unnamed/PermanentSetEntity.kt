/*
 * Maps one row of permanentSets to a data class. The constructor holds every column except the
 * key, which lives in a mutable property that the DAO sets after building the entity from a row.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A stored permanent card set (table permanentSets); the id lists are kept as JSON text. */
@Entity(tableName = "permanentSets")
data class PermanentSetEntity(
    @ColumnInfo(name = "cardId") val cardId: String? = null,
    @ColumnInfo(name = "size") val size: String? = null,
    @ColumnInfo(name = "cardGroupId") val cardGroupId: String? = null,
    @ColumnInfo(name = "cardSetId") val cardSetId: String? = null,
    @ColumnInfo(name = "cardSetStatus") val cardSetStatus: Int? = null,
    @ColumnInfo(name = "isEmptyCardSet") val emptyCardSet: Int? = null,
    @ColumnInfo(name = "isAnchorCard") val anchorCard: Int? = null,
    @ColumnInfo(name = "opShielded") val opShielded: Int? = null,
    @ColumnInfo(name = "carousel") val carousel: String? = null,
    @ColumnInfo(name = "cardSetCardIds") val cardSetCardIds: String? = null,
    @ColumnInfo(name = "newCardAnimationEnabled") val newCardAnimationEnabled: String? = null,
    @ColumnInfo(name = "weight") val weight: String? = null,
    @ColumnInfo(name = "originalCardSetCardIds") val originalCardSetCardIds: String? = null
) {
    /**
     * 0 means the set is not stored yet. On insert it is sent as NULL so SQLite assigns the key.
     * Because it is declared outside the constructor, equals, hashCode and copy ignore it, and a
     * copy starts again at 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "setIndex")
    var id: Int = 0

    /** The set's own id; sets that share it are stored once. */
    @get:Ignore
    val uniqueId: String?
        get() = cardSetId
}
