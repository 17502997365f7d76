/*
 * Models one mixed recommendation item and exposes it through the IImagePreload contract. Most
 * accessors derive display data from the fastAppInfo UniformModel and pick the branch by
 * resourceType ("icon_service", "banner" or "app"); multiChannel "8" instead makes name and icon
 * come from the item's own fields. Equality and hashing use just name, icon and corner-mark icon.
 * Conversion methods build FastService and RapidTimeEntity records, and moduleJump dispatches the
 * links as click actions. Preload state and validity flags live in a lazily created
 * FastAppDataState.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.base.presentation.click.ClickAction
import android.content.Context
import android.os.Bundle
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.ResSpaceInfo
import com.hihonor.intelligent.feature.fastapp.presentation.anim.IImagePreload
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import unnamed.ClickActionDispatcher
import unnamed.FastAppDataState
import unnamed.PreloadState
import unnamed.ServiceDataType

/**
 * Converts through FastAppAction; both actionList and moduleJump apply this to each link.
 */
internal fun Link.toClickActionDomainModel(): ClickAction {
    return this.toFastAppAction().toClickAction()
}

/**
 * 快捷服务混合数据
 *
 */
data class FastAppMix(
    var algoId: String?,
    var algoTraceId: String?,
    var mixStrategy: Int?,
    var dedupClusterId: String?, //服务去重簇id
    var resSpaceInfo: List<ResSpaceInfo>, //去重簇服务的位置信息
    var fastAppInfo: UniformModel?,
    var multiChannel: String?,
    val resourceType: String?,
    var brandName: String?, // brand
    var eventTime: Long?,
    var serviceId: String?,
    var serviceName: String?,
    var icon: Any?,
    var linkList: List<Link>,
    val requestId: String
) : IImagePreload, Cloneable {

    /**
     * Copies every Builder field into the primary constructor by position, so the Builder's
     * defaults apply to any field left unset.
     */
    private constructor(builder: Builder) : this(
        builder.algoId,
        builder.algoTraceId,
        builder.mixStrategy,
        builder.dedupClusterId,
        builder.resSpaceInfo,
        builder.fastAppInfo,
        builder.multiChannel,
        builder.resourceType,
        builder.brandName,
        builder.eventTime,
        builder.serviceId,
        builder.serviceName,
        builder.icon,
        builder.linkList,
        builder.requestId
    )

    /**
     * Reads the resource type from fastAppInfo's base info, not from the resourceType field, so
     * the two can differ. An unknown or missing type maps to DEF_VALUE, 0.
     */
    private fun serviceTypeToInt(): Int {
        return when (fastAppInfo?.baseInfo?.resourceTypeValue) {
            "banner" -> ServiceDataType.SERVICE_DATA_TYPE_BANNER.value
            "app" -> ServiceDataType.SERVICE_DATA_TYPE_APP_ICON.value
            "icon_service" -> ServiceDataType.SERVICE_DATA_TYPE_NORMAL.value
            else -> DEF_VALUE
        }
    }

    /**
     * Builds a new list of click actions on every call.
     */
    fun actionList() = linkList.map { it.toClickActionDomainModel() }
    /**
     * Declared in the body, so copy() and the componentN functions leave it out, and a copy starts
     * with null.
     */
    var timeRecordData: TimeRecordForFastTrack? = null

    /**
     * uniformModel 的json字符串
     */
    private val uniformModelJsonStr: String by lazy {
        // Computed once, on first access. Later changes to the var fastAppInfo update neither this
        // string nor the operationResource built from it; a missing model yields an empty string.
        fastAppInfo?.toJson() ?: ""
    }

    val operationResource: OperationResource? by lazy {
        HosGlobal.createOperationResource(uniformModelJsonStr)
    }

    /**
     * ReportInfo的Json字符串
     */
    val reportInfoJsonStr: String by lazy {
        fastAppInfo?.launchInfo?.reportInfo?.toJson() ?: ""
    }

    /**
     * Items with matching name, icon URL and corner-mark URL are equal whatever their ids,
     * channels or times. hashCode uses the same three values, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is FastAppMix &&
                (this === other || (name() == other.name() && icon() == other.icon() && cornerMarkIcon() == other.cornerMarkIcon()))
    }

    /**
     * Returns the swan package name only when the first link has linkType 4 and its SDK package is
     * that same name. Every other case, including an empty linkList, returns an empty string.
     */
    override fun exposurePackageName(): String {
        val firstLink = linkList.getOrNull(0)
        return when {
            linkList.isEmpty() -> ""
            firstLink?.linkType?.toString() == "4" && firstLink?.sdkParam?.pkgName == "com.baidu.swan" -> "com.baidu.swan"
            else -> ""
        }
    }

    override fun getIconResource(): Any? {
        // Channel 8 returns the raw icon object, which may be of any type; other channels return
        // the URL string chosen by icon().
        return if (multiChannel == "8") {
            icon
        } else {
            icon()
        }
    }

    /**
     * Starts at 17 and folds in each value with factor 31, counting null as 0. Because name()
     * depends on multiChannel, resetMultiChannel can change the hash of an item already held in a
     * hash set or map.
     */
    override fun hashCode(): Int {
        var result = 17
        name().let { result = 31 * result + (it?.hashCode() ?: 0) }
        icon().let { result = 31 * result + (it?.hashCode() ?: 0) }
        cornerMarkIcon().let { result = 31 * result + (it?.hashCode() ?: 0) }
        return result
    }

    override fun icon(): String? {
        // Picks the URL field that matches resourceType; any other type, including null, gives
        // null.
        return when (resourceType) {
            "icon_service" -> fastAppInfo?.iconInfo?.presentInfo?.iconUrl
            "banner" -> fastAppInfo?.bannerInfo?.bannerBaseInfo?.coverPicUrl
            "app" -> fastAppInfo?.appInfo?.presentAppInfo?.appIconUrl
            else -> null
        }
    }

    override fun isDownloadRecommend(): Boolean {
        // Only promoteTarget 1 or 2 counts as a download recommendation; null or any other value
        // gives false.
        val promoteTarget = fastAppInfo?.businessInfo?.promoteTarget
        return (promoteTarget == 1 || promoteTarget == 2)
    }

    override fun isNeedShowDownloadIcon(): Boolean {
        //需要快应用icon不为null且name不为空
        return fastAppInfo?.iconInfo?.presentInfo?.iconUrl != null &&
                !fastAppInfo?.appInfo?.presentAppInfo?.appName.isNullOrEmpty()
    }

    override fun moduleJump(context: Context?, callback: ((Boolean, Bundle) -> Unit)?) {
        Logger.d("FastAppMix", "moduleJump linkList: $linkList")
        // Links are converted and logged before the context check, so this work runs even when the
        // call then reports failure.
        val actionList = linkList.map { it.toClickActionDomainModel() }.toMutableList()
        Logger.d("FastAppMix", "moduleJump actionList: $actionList")
        // With no context, the callback receives false and an empty Bundle.
        if (context == null || linkList !is List<*>) {
            callback?.invoke(false, Bundle())
            return
        }
        // Passes the serviceName field, not name(), to the dispatcher.
        val result =
            ClickActionDispatcher().dispatch(actionList as ArrayList<ClickAction>, context, serviceName)
        // isSuccess is an Int code. 0 reports success along with the host app's package, the
        // target package and the landing page; 1 and 2 report failure; any other code leaves the
        // callback uninvoked.
        when (result.isSuccess) {
            0 -> {
                Logger.d(TAG, "start other send page success")
                callback?.invoke(true, Bundle().apply {
                    this.putString(
                        "media_pkg", context.applicationContext.packageName
                    )
                    this.putString(
                        "dist_pkg", result.packageName
                    )
                    this.putString(
                        "landing_page", result.landingPage
                    )
                })
            }

            1, 2 -> {
                Logger.d(TAG, "start other send page fail")
                callback?.invoke(false, Bundle())
            }
        }
    }

    override fun name(): String? {
        var name: String? = ""
        // Channel 8 takes precedence over resourceType. The initial empty string is always
        // replaced, so an unknown type returns null.
        name = if (multiChannel == "8") {
            serviceName
        } else if (resourceType == "icon_service") {
            fastAppInfo?.iconInfo?.presentInfo?.serviceName
        } else if (resourceType == "banner") {
            fastAppInfo?.bannerInfo?.bannerBaseInfo?.brand
        } else if (resourceType == "app") {
            fastAppInfo?.appInfo?.presentAppInfo?.appName
        } else {
            null
        }
        return name
    }

    /**
     * eventTime.toString() gives the text "null" when eventTime is null. The first argument falls
     * back to "", but packageName gets the raw identifier, which may be null.
     */
    fun toFastServiceDomainModel(): FastService {
        // serviceDataType comes from serviceTypeToInt, which reads the base info's resource type
        // rather than resourceType.
        return FastService(
            uniqueIdentifier() ?: "",
            servicedID = serviceId,
            hosBannerUID = bannerUid(),
            hwTitleCn = appName(),
            packageName = uniqueIdentifier(),
            serviceChannel = multiChannel(),
            serviceDataType = serviceTypeToInt(),
            removeTime = eventTime.toString(),
            ext3 = adId(),
            dedupClusterId = dedupClusterId
        )
    }

    fun toRecentFastAppEntity(time: String, clickSource: String): RapidTimeEntity {
        // serviceUid is always empty. A missing serviceId or brandName becomes an empty string,
        // while icon and name may stay null. The links are stored as a single JSON string.
        return RapidTimeEntity(
            serviceId = serviceId() ?: "",
            serviceUid = "",
            clickTime = time,
            picIconSmallUrl = icon(),
            cornerMarkUrl = cornerMarkIcon(),
            serviceName = name(),
            brandName = brandName() ?: "",
            clickSource = clickSource,
            actionList = linkList.map { it.toFastAppAction().toFastAppActionJson() }.toJson()
        )
    }

    override fun toString(): String {
        return "channel=${multiChannel} ${name()}(${uniqueIdentifier()}-${resourceType}), adId=${adId()},iconUrl=${icon()}, recallInfo=${fastAppInfo?.recallInfo?.recallList}, spaceInfo: $resSpaceInfo, dedupClusterId=$dedupClusterId"
    }

    /**
     * Unknown resource types give an empty string, but known types may give null, for example
     * "app" with no package name.
     */
    override fun uniqueIdentifier(): String? {
        return when (resourceType) {
            "icon_service" -> serviceId
            "banner" -> fastAppInfo?.baseInfo?.relativeId
            "app" -> pkgName()
            else -> {
                ""
            }
        }
    }

    /**
     * Object.clone makes a shallow copy. The clone shares the list and model references and the
     * same lazy holders, so it shares one FastAppDataState and the cached JSON strings with the
     * original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    override fun adId() = fastAppInfo?.businessInfo?.adInfo?.adId

    override fun algoId() = algoId

    override fun algoTraceId() = algoTraceId

    override fun appName() = fastAppInfo?.appInfo?.presentAppInfo?.appName

    override fun bannerUid() = fastAppInfo?.baseInfo?.bannerUid

    override fun brandName() = brandName

    override fun category(): String {
        // Takes the id of the first hisp category; an empty list or any missing level gives an
        // empty string.
        return fastAppInfo?.iconInfo?.iconBaseInfo?.categoryInfo?.hispCategoryInfo?.firstOrNull()?.categoryId ?: ""
    }

    override fun cornerMarkIcon() = fastAppInfo?.iconInfo?.presentInfo?.cornerMarkLargeUrl

    override fun eventTime() = eventTime

    /**
     * Callback, state and flags all go to fastAppDataState, which is created on first use.
     */
    override val imageLoadCallback get() = fastAppDataState.callback

    override fun setImageLoadCallback(callback: (Boolean) -> Unit) =
        fastAppDataState.setCallback(callback)

    override var preloadState: PreloadState get() = fastAppDataState.state
        set(state) {
            fastAppDataState.state = state
        }

    override fun isAppIconData(): Boolean {
        return resourceType == "app"
    }

    /**
     * Channel 7 marks commercial data; resetMultiChannel can change this answer.
     */
    fun isCommercialData() = multiChannel == "7"

    override fun isFilterData() = fastAppDataState.hasBlockingFlags()

    override fun isValidData() = fastAppDataState.isFlagsEmpty()

    /**
     * A null channel reads as "0".
     */
    override fun multiChannel() = multiChannel ?: "0"

    override fun pkgName() = fastAppInfo?.appInfo?.appBaseInfo?.appPkgName

    fun printValidFlag() {
        fastAppDataState.logNoPass(this.multiChannel(), this.name())
    }

    /**
     * Always empty for this item type.
     */
    override fun recallChannel() = ""

    override fun reqId() = requestId

    /**
     * Affects name(), getIconResource(), isCommercialData() and the equality key, but not the
     * lazily cached values.
     */
    override fun resetMultiChannel(multiChannel: String) {
        this.multiChannel = multiChannel
    }

    override fun resourceType() = resourceType

    override fun serviceId() = serviceId

    override fun setInvalidFlag(flag: Int) = fastAppDataState.addFlags(flag)

    private val fastAppDataState: FastAppDataState by lazy { FastAppDataState() }

    /**
     * Mutable holder that mirrors the constructor parameters. The lists default to empty and
     * requestId to an empty string because those fields are non-null.
     */
    class Builder {
        var algoId: String? = null
        var algoTraceId: String? = null
        var mixStrategy: Int? = null
        var dedupClusterId: String? = null
        var resSpaceInfo: List<ResSpaceInfo> = emptyList()
        var fastAppInfo: UniformModel? = null
        var multiChannel: String? = null
        var resourceType: String? = null
        var brandName: String? = null
        var eventTime: Long? = null
        var serviceId: String? = null
        var serviceName: String? = null
        var icon: Any? = null
        var linkList: List<Link> = emptyList()
        var requestId: String = ""
    }

    companion object {
        private const val DEF_VALUE = 0
        private const val TAG = "FastAppMix"
    }
}
