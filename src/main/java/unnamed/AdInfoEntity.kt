/*
 * Room entity for the ad_info table, one row per itemName as primary key, with every other ad and
 * reporting field stored as a nullable string.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ad_info")
data class AdInfoEntity(
    @PrimaryKey var itemName: String,
    var areaCode: String?,
    var categoryId: String?,
    var categoryName: String?,
    var adId: String?,
    var adUnitId: String?,
    var adRequestId: String?,
    var refreshTimes: String?,
    var configPosition: String?,
    var requestId: String?,
    var obtainTime: String?,
    var bindState: String?,
    var realPosition: String?,
    var reportState: String?,
    var progressName: String?
)
