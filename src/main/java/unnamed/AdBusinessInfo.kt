/*
 * Carries one business ad banner's data behind AdBannerInfo. Identifiers and layout values come
 * from the constructor. Package name, app index, app type, space code, logo URL and exposure time
 * can change later through the setters, clearLogoUrl and recordExposure. getAnchorView turns
 * operationResource into JSON and parses it for the nested ad info. equals and hashCode use the
 * same fields, leaving out extras and fallbackId.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appmanager.domain.model.business.MagicLibraryUniformModel
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.UUID

// 广告图的业务实体类
class AdBusinessInfo(
    private val requestId: String,
    private var packageName: String,
    // 深链列表
    private val deepLinkList: List<BusinessLabel>,
    private var logoUrl: String? = null,
    private var spaceCode: String,
    private var appIndex: Int = -1,
    private var appType: Int = 0, // 应用类型
    private var adId: String = "",
    private var adRequestId: String = "",
    private var adUnitId: String = "",
    private val operationResource: OperationResource? = null,
    // 同步图标时间
    private var syncIconTime: Long = 0L,
    private val businessSourceType: String = "business_from_type_hos_app",
    private val extras: Bundle? = null,
    private var bannerSize: String = "XXS"// 广告运营位尺寸
) : AdBannerInfo, Cloneable {


    override fun getAdId(): String = adId


    override fun getBannerTitle(): String {
        return businessSourceType
    }

    override fun getBannerUrl(): String {
        // Builds a diagnostic description, not a fetchable URL. The logo appears only as true,
        // false or null for whether it is non-empty, so after clearLogoUrl it reads null.
        return "business：packageName=$packageName appType=$appType appIndex=$appIndex bannerSize=$bannerSize adId=$adId sourceType=$businessSourceType spaceCode=$spaceCode logoUrl=${logoUrl?.isNotEmpty()}"
    }

    override fun getSpaceCode() = spaceCode

    /**
     * Gives one generated id per instance, stable across calls; see fallbackId.
     */
    override fun getDisplayFallbackId() = fallbackId

    override fun clearLogoUrl() {
        logoUrl = null
    }

    override fun getLogoUrl() = logoUrl


    override fun getRequestId(): String {
        return requestId
    }


    override fun getAdRequestId(): String {
        return adRequestId
    }

    override fun getAdUnitId(): String {
        return adUnitId
    }

    override fun getAnchorView(): ToggleableItem? {
        // No resource means no anchor. The resource goes through JSON so MoshiUtils can map it
        // onto MagicLibraryUniformModel.
        val jsonString = operationResource?.toJsonString() ?: return null
        val model = MoshiUtils.fromJson(jsonString, MagicLibraryUniformModel::class.java)
        Logger.d( "BusinessInfo dialogType->uniformModel=$model")
        // Null when fromJson returns null or when businessInfo or adInfo is missing.
        return model?.businessInfo?.adInfo
    }


    override fun getOperationResource() = operationResource

    override fun recordExposure(syncTime: Long) {
        // The exposure time lands in syncIconTime, which equals and hashCode include, so recording
        // an exposure changes both.
        syncIconTime = syncTime
    }

    override fun getPackageName() = packageName

    override fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    override fun getAppIndex() = appIndex

    override fun setAppIndex(appIndex: Int) {
        this.appIndex = appIndex
    }

    override fun getAppType() = appType

    override fun setAppType(appType: Int) {
        this.appType = appType
    }

    override fun getBannerSize() = bannerSize

    override fun deepLink(): List<BusinessLabel> {
        return deepLinkList
    }

    override fun setSpaceCode(spaceCode: String) {
        this.spaceCode = spaceCode
    }

    fun getBusinessSourceType() = businessSourceType

    override fun toString(): String {
        return "adId=$adId packageName=$packageName spaceCode=$spaceCode appType=$appType " +
            "appIndex=$appIndex bannerSize=$bannerSize url=$logoUrl businessSourceType=$businessSourceType requestId=$requestId adRequestId=$adRequestId adUnitId=$adUnitId, syncIconTime=$syncIconTime, deepLinkList=$deepLinkList, extras=$extras"
    }

    public override fun clone(): AdBusinessInfo {
        // Shallow copy via Object.clone. Primitive and string fields are copied, but deepLinkList,
        // operationResource, extras and the lazy fallbackId holder are shared, so a clone reports
        // its source's fallback id.
        return super.clone() as AdBusinessInfo
    }

    /**
     * Compares every constructor value except extras and ignores fallbackId. Several compared
     * fields are mutable, so changing them while the object sits in a hash-based collection breaks
     * lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as AdBusinessInfo
        if (requestId != other.requestId) return false
        if (packageName != other.packageName) return false
        if (deepLinkList != other.deepLinkList) return false
        if (logoUrl != other.logoUrl) return false
        if (spaceCode != other.spaceCode) return false
        if (appIndex != other.appIndex) return false
        if (appType != other.appType) return false
        if (adId != other.adId) return false
        if (adRequestId != other.adRequestId) return false
        if (adUnitId != other.adUnitId) return false
        if (operationResource != other.operationResource) return false
        if (syncIconTime != other.syncIconTime) return false
        if (bannerSize != other.bannerSize) return false
        if (businessSourceType != other.businessSourceType) return false
        return true
    }

    override fun getExtras(): Bundle? {
        return extras

    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, nulls adding 0, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + deepLinkList.hashCode()
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + spaceCode.hashCode()
        result = 31 * result + appIndex
        result = 31 * result + appType
        result = 31 * result + adId.hashCode()
        result = 31 * result + adRequestId.hashCode()
        result = 31 * result + adUnitId.hashCode()
        result = 31 * result + (operationResource?.hashCode() ?: 0)
        result = 31 * result + businessSourceType.hashCode()
        result = 31 * result + syncIconTime.hashCode()
        result = 31 * result + bannerSize.hashCode()
        return result
    }

    /**
     * Built on first access as a random UUID joined to the current millisecond time, then fixed
     * for this instance.
     */
    private val fallbackId: String by lazy {
        return@lazy "${UUID.randomUUID()}_${System.currentTimeMillis()}"
    }
}
