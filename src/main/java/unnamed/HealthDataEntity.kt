/*
 * Room entity for the content_card_health_data table, with one row per dataType and its payload as
 * a nullable string. Equality and hashing cover both fields.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "content_card_health_data")
class HealthDataEntity {
    /**
     * dataType is the primary key, so the table holds at most one row per type.
     */
    @PrimaryKey
    var dataType = 0
    var data: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as HealthDataEntity

        if (dataType != other.dataType) {
            return false
        }
        if (data != other.data) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = dataType.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HealthDataEntity(dataType=$dataType, data=$data)"
    }
}
