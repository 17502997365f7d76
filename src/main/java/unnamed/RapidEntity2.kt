/*
 * Room row in table rapid_apps, keyed by serviceId, with three integer flags; toString labels it
 * RapidEntity.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "rapid_apps")
data class RapidEntity2(
    @PrimaryKey
    var serviceId: String,
    var isCold: Int,
    var isRecommend: Int,
    var isDiy:Int
) {
    override fun toString(): String =
        "RapidEntity(serviceId=$serviceId, isCold=$isCold, isRecommend=$isRecommend, isDiy=$isDiy)"
}
