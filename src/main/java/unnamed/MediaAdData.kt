/*
 * Serializable record pairing an optional feed ad object with its identifiers, category, request
 * and position details. equals, hashCode and toString are written out over all sixteen properties
 * in declaration order. The four mutable properties take part in equals and hashCode, so changing
 * realPosition, bindState, exposeState or source after storing an instance as a hash key or set
 * element changes its hash. bindState defaults to "1" and the other three default to "".
 */
package unnamed

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import java.io.Serializable

/**
 * 广告信息补充数据
 */
class MediaAdData(
    val itemName: String,
    val data: PictureTextExpressAd?,
    val adId: String,
    val areaCode: String,
    val categoryId: String?,
    val categoryName: String?,
    val adUnitId: String,
    val adRequestId: String?,
    val refreshTimes: String?,
    val configPosition: String?,
    val requestId: String,
    val obtainTime: String?,
    var realPosition: String? = "",
    var bindState: String? = "1",
    var exposeState: String? = "",
    var source: String? = "",
) : Serializable {
    /**
     * After the identity shortcut, it compares each property in turn and stops at the first
     * mismatch; data is compared with its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaAdData) return false

        if (itemName != other.itemName) return false
        if (data != other.data) return false
        if (adId != other.adId) return false
        if (areaCode != other.areaCode) return false
        if (categoryId != other.categoryId) return false
        if (categoryName != other.categoryName) return false
        if (adUnitId != other.adUnitId) return false
        if (adRequestId != other.adRequestId) return false
        if (refreshTimes != other.refreshTimes) return false
        if (configPosition != other.configPosition) return false
        if (requestId != other.requestId) return false
        if (obtainTime != other.obtainTime) return false
        if (realPosition != other.realPosition) return false
        if (bindState != other.bindState) return false
        if (exposeState != other.exposeState) return false
        if (source != other.source) return false

        return true
    }

    /**
     * Uses a 31 multiplier with wrapping Int overflow, and null properties add 0. For example, if
     * every property after itemName hashed to 0, the result would be itemName.hashCode() times 31
     * to the 15th power.
     */
    override fun hashCode(): Int {
        var result = itemName.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + adId.hashCode()
        result = 31 * result + areaCode.hashCode()
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + adUnitId.hashCode()
        result = 31 * result + (adRequestId?.hashCode() ?: 0)
        result = 31 * result + (refreshTimes?.hashCode() ?: 0)
        result = 31 * result + (configPosition?.hashCode() ?: 0)
        result = 31 * result + requestId.hashCode()
        result = 31 * result + (obtainTime?.hashCode() ?: 0)
        result = 31 * result + (realPosition?.hashCode() ?: 0)
        result = 31 * result + (bindState?.hashCode() ?: 0)
        result = 31 * result + (exposeState?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    /**
     * Embeds data's own toString output, and null properties print as "null".
     */
    override fun toString(): String {
        return "MediaAdData(itemName=$itemName, data=$data, adId=$adId, areaCode=$areaCode, categoryId=$categoryId, categoryName=$categoryName, adUnitId=$adUnitId, adRequestId=$adRequestId, refreshTimes=$refreshTimes, configPosition=$configPosition, requestId=$requestId, obtainTime=$obtainTime, realPosition=$realPosition, bindState=$bindState, exposeState=$exposeState, source=$source)"
    }
}
