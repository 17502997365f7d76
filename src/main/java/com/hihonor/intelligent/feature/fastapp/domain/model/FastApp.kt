/*
 * Models one quick-service entry and serves it to the UI through the IFastApp contract. Instances
 * come either from the generated Moshi adapter or from Builder.build(), which passes every builder
 * field into the private constructor and leaves eventTime, trackTimeRecord and expectIndex null.
 * Several accessors choose between their own fields (serviceName, picIconSmallUrl) and
 * appGroupInfo, depending on isAppIconData(). moduleJump turns actionlist into click actions and
 * reports the outcome through a callback. The extension functions at the end flatten an instance
 * into database entities.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.MultiDataSource
import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.JsonClass
import unnamed.ClickActionDispatcher
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.servicecore.utils.toJson

@JsonClass(generateAdapter = true)
data class FastApp(
    val serviceId: String,
    val recallChannel: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    var serviceName: String?,
    val brandName: String?,
    val categoryId: String,
    val actionlist: List<FastAppAction>?,
    var algoId: String?,
    var reqId: String?,
    var algoTraceId: String?,
    var multiChannel: String?,
    var clickSource: String? = null,
    var extra: String? = null,
    @Transient var operationResource: OperationResource? = null, // 运营位资源信息
    @Transient var isNeedShowDownloadMark: Boolean? = false, // 推荐应用下载角标
    @Transient var recallType: String? = null,       // 数据来源
    var localReqId: String? = null,
    var eventTime: Long? = null,
    @Transient var appGroupInfo: AppGroupInfo? = null,
    var trackTimeRecord: TimeRecordForFastTrack? = null,
    val expectIndex: Int? = null
) : IFastApp, Cloneable {

    companion object {
        private const val TAG = "FastApp"
    }

    /**
     * Always the remote icon URL, even when the entry carries app-icon data; getIconResource() is
     * the variant that switches.
     */
    override fun icon(): String? = picIconSmallUrl

    /**
     * 返回应用的资源图标，如果是应用数据就返回应用图标，运营位及快应用数据返回图标地址
     */
    override fun getIconResource(): Any? = if (isAppIconData()) appGroupInfo?.appIcon ?: null else picIconSmallUrl

    /**
     * @return 分类ID
     */
    override fun category(): String = categoryId

    /**
     * @return 名称
     */
    override fun name(): String? = if (isAppIconData()) appGroupInfo?.appName else serviceName

    /**
     * @return 品牌
     */
    override fun brandName(): String? = brandName

    override fun recallChannel(): String? {
        return recallChannel
    }

    override fun pkgName(): String? = appGroupInfo?.pkgName

    /**
     * @return 服务ID
     */
    override fun serviceId(): String = serviceId

    override fun reqId(): String? {
        return reqId
    }

    override fun cornerMarkIcon(): String? {
        return cornerMarkUrl
    }

    override fun algoId(): String? {
        return algoId
    }

    override fun isNeedShowDownloadIcon(): Boolean = isNeedShowDownloadMark == true

    override fun algoTraceId(): String? {

        return algoTraceId
    }

    override fun multiChannel(): String? {
        return multiChannel
    }

    override fun resetMultiChannel(multiChannel: String) {
        this.multiChannel = multiChannel
    }

    /**
     * Picks the identity key from the multiChannel code. For example, "3" yields serviceId and
     * "10" yields appGroupInfo's appName. A null code or any unlisted code, such as "7", yields
     * null.
     */
    override fun uniqueIdentifier(): String? {
        return when (multiChannel) {
            "1", "2", "3", "4", "5", "6", "9" -> serviceId

            "8", "10" -> appGroupInfo?.appName
            else -> null
        }
    }

    /**
     * Used only by Builder.build(). It copies all builder fields, so any FastApp property not
     * covered here keeps its declared default.
     */
    private constructor(builder: Builder) : this(
        serviceId = builder.serviceId,
        recallChannel = builder.recallChannel,
        picIconSmallUrl = builder.picIconSmallUrl,
        cornerMarkUrl = builder.cornerMarkUrl,
        serviceName = builder.serviceName,
        brandName = builder.brandName,
        categoryId = builder.categoryId,
        actionlist = builder.actionList,
        algoId = builder.algoId,
        reqId = builder.reqId,
        algoTraceId = builder.algoTraceId,
        multiChannel = builder.multiChannel,
        clickSource = builder.clickSource,
        extra = builder.extra,
        operationResource = builder.operationResource,
        isNeedShowDownloadMark = builder.isNeedShowDownloadMark,
        recallType = builder.recallType,
        localReqId = builder.localReqId,
        appGroupInfo = builder.appGroupInfo
    )

    /**
     * With no context or no actionlist, the callback is answered at once with false and an empty
     * Bundle, and nothing is dispatched.
     */
    override fun moduleJump(context: Context?, callback: ((Boolean, Bundle) -> Unit)?) {
        if (context == null || actionlist == null) {
            callback?.invoke(false, Bundle())
            return
        }
        val dispatcher = ClickActionDispatcher()
        // Each FastAppAction is converted in list order, and the list is cast to ArrayList because
        // the dispatcher takes that type.
        val actions = actionlist.map { it.toClickAction() }.toMutableList() as ArrayList<ClickAction>

        // serviceName goes along with the actions. The returned isSuccess is an Int code, not a
        // Boolean.
        val result = dispatcher.dispatch(actions, context, serviceName)
        when (result.isSuccess) {
            // Code 0 means the jump succeeded. The Bundle then names the host app's own package,
            // the package reached and the landing page, for whoever handles the callback.
            0 -> {
                Logger.d(TAG, "start other send page success")
                val param = Bundle().apply {
                    putString("media_pkg", context.applicationContext.packageName)
                    putString("dist_pkg", result.packageName)
                    putString("landing_page", result.landingPage)
                }
                callback?.invoke(true, param)
            }

            // Codes 1 and 2 both report failure with an empty Bundle.
            1, 2 -> {
                Logger.d(TAG, "start other send page fail")
                callback?.invoke(false, Bundle())
            }
        }
    }

    override fun adId(): String? {
        return operationResource?.businessInfo?.adId
    }

    override fun resourceType(): String? {
        return operationResource?.baseInfo?.resourceType
    }

    override fun eventTime(): Long? {
        return eventTime
    }

    override fun expectIndex(): Int? {
        return expectIndex
    }

    /**
     * 是否为应用图标数据
     */
    override fun isAppIconData(): Boolean = !appGroupInfo?.appName.isNullOrEmpty()

    override fun getAppIcon(): Drawable? = appGroupInfo?.appIcon

    /**
     * Does nothing when appGroupInfo is null, so the icon is not kept anywhere else.
     */
    override fun setAppIcon(drawable: Drawable?) {
        appGroupInfo?.appIcon = drawable
    }

    override fun appName(): String? = appGroupInfo?.appName

    /**
     * 返回曝光的包名，目前是百度快应用特化
     */
    override fun exposurePackageName(): String = if (actionlist.isNullOrEmpty()
        || actionlist[0].pkgName != "com.baidu.swan"
    ) {
        ""
    } else {
        "com.baidu.swan"
    }

    /**
     * The value -1 stands both for "no record" and for a record that was reset.
     */
    override fun getTrackTimeFlag(): Int {
        return trackTimeRecord?.stage1Flag ?: -1
    }

    /**
     * The flag is set to -1 on the record object before the reference is dropped. Any other holder
     * of the same TimeRecordForFastTrack therefore also sees the reset.
     */
    override fun resetTrackTimeRecord() {
        trackTimeRecord?.stage1Flag = -1
        trackTimeRecord = null
    }

    override fun getTrackTimeInterface(): String? {
        return trackTimeRecord?.reqInterface
    }

    override fun bannerUid(): String? {
        return operationResource?.baseInfo?.bannerUid
    }

    override fun isDownloadRecommend(): Boolean {
        return operationResource?.isDownloadRecommend() == true
    }

    /**
     * The type check comes first, so a null or foreign object returns false before the identity
     * shortcut. operationResource is compared through its JSON string, so two distinct but
     * equal-content resources match. Fields such as algoId, reqId, appGroupInfo and eventTime are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FastApp) {
            return false
        }
        if (this === other) {
            return true
        }

        return serviceName == other.serviceName
                && serviceId == other.serviceId
                && picIconSmallUrl == other.picIconSmallUrl
                && cornerMarkUrl == other.cornerMarkUrl
                && multiChannel == other.multiChannel
                && actionlist == other.actionlist
                && isNeedShowDownloadMark == other.isNeedShowDownloadMark
                && (operationResource?.toJsonString() == other.operationResource?.toJsonString())
    }

    /**
     * This is the standard 17/31 fold over a subset of the fields used in equals, so equal objects
     * hash alike. For instance, with a null serviceName the first step gives 31*17+0 = 527. The
     * Kotlin nullable hashCode() returns 0 when operationResource is null.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + (picIconSmallUrl?.hashCode() ?: 0)
        result = 31 * result + (multiChannel?.hashCode() ?: 0)
        result = 31 * result + (actionlist?.hashCode() ?: 0)
        result = 31 * result + (isNeedShowDownloadMark?.hashCode() ?: 0)
        result = 31 * result + (operationResource?.toJsonString().hashCode())
        return result
    }

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String =
        "FastApp(serviceId=$serviceId, recallChannel=$recallChannel, picIconSmallUrl=$picIconSmallUrl, cornerMarkUrl=$cornerMarkUrl" +
                ", serviceName=$serviceName, brandName=$brandName, categoryId=$categoryId, actionlist=$actionlist, algoId=$algoId" +
                ", reqId=$reqId, algoTraceId=$algoTraceId, multiChannel=$multiChannel, clickSource=$clickSource, extra=$extra" +
                ", operationResource=$operationResource, isNeedShowDownloadMark=$isNeedShowDownloadMark, recallType=$recallType" +
                ", localReqId=$localReqId, eventTime=$eventTime, appGroupInfo=$appGroupInfo, trackTimeRecord=$trackTimeRecord" +
                ", expectIndex=$expectIndex)"

    /**
     * A null eventTime is stored as 0L. adId comes from operationResource and stays null when
     * there is no resource.
     */
    fun toPushMultiSourceDomainModel(): MultiDataSource {
        return MultiDataSource("icon_service", "push", serviceId,
            operationResource?.businessInfo?.adId, eventTime ?: 0L, 1)
    }

    /**
     * super.clone() makes a shallow copy. The apply block then replaces the copy's appGroupInfo
     * with the result of appGroupInfo.clone(), so setAppIcon on the copy does not touch the
     * original's object. Other references, such as operationResource, actionlist and
     * trackTimeRecord, stay shared.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): FastApp {
        return (super.clone() as FastApp).apply {
            this.appGroupInfo = appGroupInfo?.clone()
        }
    }

    /**
     * A mutable builder whose fields are all public vars apart from clickSource. Without a setter
     * call, serviceId and categoryId default to "0" and isNeedShowDownloadMark to false.
     */
    class Builder {
        var actionList: List<FastAppAction>? = null
        var algoId: String? = null
        var algoTraceId: String? = null
        var brandName: String? = null
        var categoryId: String = "0"
        var cornerMarkUrl: String? = null
        var multiChannel: String? = null
        var picIconSmallUrl: String? = null
        var recallChannel: String? = null
        var reqId: String? = null
        var serviceName: String? = null
        var serviceId: String = "0"
        val clickSource: String? = null
        var extra: String? = null
        var operationResource: OperationResource? = null
        var isNeedShowDownloadMark: Boolean? = false
        var recallType: String? = null
        var localReqId: String? = null
        var appGroupInfo: AppGroupInfo? = null

        /**
         * Unlike serviceName(), this setter and setServiceName take a non-null value.
         */
        fun setServiceId(serviceId: String): Builder {
            this.serviceId = serviceId
            return this
        }

        fun setServiceName(serviceName: String): Builder {
            this.serviceName = serviceName
            return this
        }

        fun actionList(actionList: List<FastAppAction>?): Builder {
            this.actionList = actionList
            return this
        }

        fun algoId(algoId: String?): Builder {
            this.algoId = algoId
            return this
        }

        fun algoTraceId(algoTraceId: String?): Builder {
            this.algoTraceId = algoTraceId
            return this
        }

        fun brandName(brandName: String?): Builder {
            this.brandName = brandName
            return this
        }

        fun categoryId(categoryId: String): Builder {
            this.categoryId = categoryId
            return this
        }

        fun cornerMarkUrl(cornerMarkUrl: String?): Builder {
            this.cornerMarkUrl = cornerMarkUrl
            return this
        }

        fun multiChannel(multiChannel: String?): Builder {
            this.multiChannel = multiChannel
            return this
        }

        fun picIconSmallUrl(picIconSmallUrl: String?): Builder {
            this.picIconSmallUrl = picIconSmallUrl
            return this
        }

        fun recallChannel(recallChannel: String?): Builder {
            this.recallChannel = recallChannel
            return this
        }

        fun reqId(reqId: String?): Builder {
            this.reqId = reqId
            return this
        }

        fun serviceName(serviceName: String?): Builder {
            this.serviceName = serviceName
            return this
        }

        fun setExtra(extra: String?): Builder {
            this.extra = extra
            return this
        }

        fun setOperationResource(operationResource: OperationResource?): Builder {
            this.operationResource = operationResource
            return this
        }

        /**
         * Takes a non-null Boolean, although the field itself accepts null.
         */
        fun setIsNeedShowDownloadMark(isNeedShowDownloadMark: Boolean): Builder {
            this.isNeedShowDownloadMark = isNeedShowDownloadMark
            return this
        }

        fun setRecallType(recallType: String?): Builder {
            this.recallType = recallType
            return this
        }

        fun setLocalReqId(localReqId: String?): Builder {
            this.localReqId = localReqId
            return this
        }

        fun setAppGroupInfo(appGroupInfo: AppGroupInfo?): Builder {
            this.appGroupInfo = appGroupInfo
            return this
        }

        /**
         * Each call creates a new FastApp from the builder's current values, so one builder can
         * produce several instances.
         */
        fun build(): FastApp {
            return FastApp(this)
        }
    }
}

/**
 * index is stored as the entity's position value. The second argument is always an empty string
 * and the last one always "1". actionlist is serialized as is, and a null list stays null.
 */
fun FastApp.toDiyFastAppEntity(index: Int): DiyFastAppEntity {
    val count = index
    return DiyFastAppEntity(
        this.serviceId,
        "",
        count,
        this.recallChannel,
        this.picIconSmallUrl,
        this.cornerMarkUrl,
        this.serviceName,
        this.categoryId,
        this.brandName,
        this.actionlist?.let { it.toJson() },
        this.algoId,
        this.reqId,
        this.algoTraceId,
        "1"
    )
}

/**
 * time and clickSource come from the caller, not from the instance's own clickSource. Actions are
 * serialized as FastAppAction objects.
 */
fun FastApp.toRecentFastAppEntity(time: String, clickSource:String): RapidTimeEntity {
    return RapidTimeEntity(
        this.serviceId,
        "",
        time,
        this.picIconSmallUrl,
        this.cornerMarkUrl,
        this.serviceName,
        this.brandName,
        clickSource,
        this.actionlist?.let { it.toJson() }
    )
}

/**
 * Matches toRecentFastAppEntity except that each action first goes through toFastAppActionJson(),
 * and the resulting list is serialized. The stored JSON shape can therefore differ between the two
 * entity builders.
 */
fun FastApp.toProviderRecentFastAppEntity(time: String, clickSource:String): RapidTimeEntity {
    return RapidTimeEntity(
        this.serviceId,
        "",
        time,
        this.picIconSmallUrl,
        this.cornerMarkUrl,
        this.serviceName,
        this.brandName,
        clickSource,
        this.actionlist?.map { it.toFastAppActionJson() }
            ?.let { it.toJson() }
    )
}
