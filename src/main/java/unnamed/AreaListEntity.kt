/*
 * Room entity for the areaList table, keyed by areaCode, with three nullable text columns.
 * Equality and hashing compare all four fields, so two instances with the same key but different
 * text are unequal.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "areaList")
class AreaListEntity(
    @PrimaryKey val areaCode: String,
    val areaDesc: String?,
    val appId: String?,
    val spaceInfos: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AreaListEntity) return false
        if (areaCode != other.areaCode) return false
        if (areaDesc != other.areaDesc) return false
        if (appId != other.appId) return false
        if (spaceInfos != other.spaceInfos) return false
        return true
    }

    override fun hashCode(): Int {
        var result = areaCode.hashCode()
        // Null fields add 0, and each step multiplies by 31 so the order of the fields affects the
        // hash.
        result = 31 * result + (areaDesc?.hashCode() ?: 0)
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + (spaceInfos?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AreaListEntity(areaCode=$areaCode, areaDesc=$areaDesc, appId=$appId, spaceInfos=$spaceInfos)"
    }

}
