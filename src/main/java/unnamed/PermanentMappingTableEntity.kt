/*
 * Room row for one card mapping, where nearly every column is a nullable string, including
 * flag-like values such as needLogin, isAllowUpdate and commercial, so readers parse them. Only
 * cardId must be supplied, and every other column defaults to null except scrollFlag, which
 * defaults to 0.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key is operateTime rather than cardId, so the same cardId can appear in several
 * rows. The var columns, such as scrollFlag, cardSetStatus, exposureNum and weight, can be
 * reassigned on an instance.
 */
@Entity(tableName = "permanentsMappingTable")
data class PermanentMappingTableEntity(
    val cardId: String,
    val serviceId: String? = null,

    val cardUid: String? = null,
    val serviceUid: String? = null,
    val type: String? = null,
    val serviceKey: String? = null,
    val size: String? = null,
    val serviceName: String? = null,
    val brief: String? = null,
    val needLogin: String? = null,
    val skipUrls: String? = null,
    val menus: String? = null,
    val showImgUrl: String? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    val showUrl: String? = null,
    val versionCode: String? = null,
    val rpkDownloadUrl: String? = null,
    val minPlatformVersion: String? = null,
    val name: String? = null,
    val pstate: String? = null,
    val isAllowUpdate: String? = null,
    val fingerPrint: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val appName: String? = null,

    @PrimaryKey
    val operateTime: Long? = null,
    val operateDesc: String? = null,
    val cardName: String? = null,
    var scrollFlag: Int? = 0,
    var cardGroupId: String? = null,
    var cardSetId: String? = null,
    var cardSetStatus: Int? = null,
    var opShielded: Int? = null,
    val isEmptyCardSet: Int? = null,
    val isAnchorCard: Int? = null,
    var reportInfo: String? = null,
    var exposureNum: Int? = null,
    var clickNum: Int? = null,

    val commercial: String? = null,
    val stick: String? = null,
    val commercialWeight: String? = null,
    val frequencyCtrlInfoList: String? = null,
    var weight: String? = null,
    var newCardAnimationEnabled: String? = null,
    var abtestExpRule: String? = null
)
