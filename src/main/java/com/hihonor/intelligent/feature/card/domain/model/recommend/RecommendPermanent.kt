/*
 * Holds one recommended card, either parsed from JSON by a Moshi-generated adapter or assembled
 * through the nested Builder, and serves it to other modules through the IRecommendPermanent
 * getters. Most getters turn nullable raw fields into fixed values, such as size "M", type "1",
 * serviceKey "0" or an empty string. Identity depends on resourceType: equals and hashCode choose
 * which fields to compare from it, and every branch includes viewId, which starts as "0" and
 * changes only through setViewId. Runtime state lives in body properties set after construction,
 * such as exposure flags, index and cardKey.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import android.view.View
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.hihonor.intelligent.contract.card.permanent.IRecommendPermanentCondition
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.card.domain.utils.freq.FrequencyCtrlInfo
import com.squareup.moshi.JsonClass
import com.hihonor.intelligent.feature.card.domain.model.JsonModel
import java.util.Locale
import unnamed.ProductConfig

@JsonClass(generateAdapter = true)
data class RecommendPermanent(
    val cardId: String? = null,
    val serviceId: String? = null,
    val type: String? = null,
    val serviceKey: String? = null,
    val size: String? = null,

    val serviceName: String? = null,
    val brief: String? = null,
    val menus: List<RecommendPermanentMenus>? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    var showUrl: String? = null,
    var versionCode: String? = null,
    var rpkDownloadUrl: String? = null,
    var minPlatformVersion: String? = null,
    var name: String? = null,
    var pstate: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val appName: String? = null,
    val sceneId: Int? = null,
    val sceneName: String? = null,

    val cpId: String? = null,

    val cpName: String? = null,

    val cardName: String? = null,

    var scrollFlag: Int? = 0,

    val conditionList: List<RecommendPermanentCondition>? = null,

    var resourceType: String,

    var bannerUid: String? = null,

    var deepLink: String? = null,

    // 图片url
    var coverPicUrl: String? = null,

    // 展开后的图片url
    var coverPicUnfoldUrl: String? = null,

    // 广告归因字段
    var algoTraceId: String? = null,
    var algoId: String? = null,
    var exposureNum: Int = 0,

    // 预览图片
    var previewImg: String? = null,

    // 元服务召回参数
    var recallTag: String? = null,
    var recallPackageName: String? = null,
    var recallListIndex: Int? = null,
    // OR卡片需要的字段
    var hosBizInfo: String? = null,
    @Transient var recallOR: OperationResource? = null,
    var localReqId: String? = null,
    var exposureDuration: Long = 0,
    // nps链接
    var npsUrl: String? = null,
    var requestId: String? = null,
    val frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null,
    val deliverType: String? = null,
    var exposureEndTime: Long? = null,
    var qtyCtrlTime: Long? = null,
    var pictureTextExpressAd: PictureTextExpressAd? = null
) : IRecommendPermanent, JsonModel {

    // Passes each Builder value to the primary constructor by position, in declaration order. A
    // new field has to be added to the primary constructor, to the Builder and to this list at the
    // same position, or later arguments shift onto the wrong parameters.
    constructor(builder: Builder) : this(
        builder.cardId(),
        builder.serviceId(),
        builder.type(),
        builder.serviceKey(),
        builder.size(),
        builder.serviceName(),
        builder.brief(),
        builder.menus(),
        builder.showPackageName(),
        builder.showClassName(),
        builder.showUrl(),
        builder.versionCode(),
        builder.rpkDownloadUrl(),
        builder.minPlatformVersion(),
        builder.name(),
        builder.pstate(),
        builder.minVersion(),
        builder.minAndroidApiLevel(),
        builder.appName(),
        builder.sceneId(),
        builder.sceneName(),
        builder.cpId(),
        builder.cpName(),
        builder.cardName(),
        builder.scrollFlag(),
        builder.conditionList(),
        builder.resourceType(),
        builder.bannerUid(),
        builder.deepLink(),
        builder.coverPicUrl(),
        builder.coverPicUnfoldUrl(),
        builder.algoTraceId(),
        builder.algoId(),
        builder.exposureNum(),
        builder.previewImg(),
        builder.recallTag(),
        builder.recallPackageName(),
        builder.recallListIndex(),
        builder.hosBizInfo(),
        builder.recallOR(),
        builder.localReqId(),
        builder.exposureDuration(),
        builder.npsUrl(),
        builder.requestId(),
        builder.frequencyCtrlInfoList(),
        builder.deliverType(),
        builder.exposureEndTime(),
        builder.qtyCtrlTime(),
        builder.pictureTextExpressAd()
    )

    // 用来做唯一标识,表示唯一的view,可能存在像底部的渐变啊啥的相对容器view不一致的情况
    var contentView: View? = null

    // The JVM accessors are renamed so that they don't clash with the explicit getViewId and
    // setViewId overrides below. contentView is still null when this initializer runs, so viewId
    // always starts as "0".
    @get:JvmName("getViewIdValue") @set:JvmName("setViewIdValue")
    var viewId: String? = (contentView?.hashCode() ?: 0).toString()

    override fun getViewId(): String? = viewId

    // equals and hashCode read viewId in every branch, so a card held in a hash-based set or map
    // changes its equality and hash when this is called.
    override fun setViewId(viewId: String?) {
        this.viewId = viewId
    }
    override var isExposureAdInfo = false // 广告是否已经处理上报上报了
    override var isClicked = false
    override var isAdvertisementAdd = false // 是否是广告请求到的广告卡
    override var isRecommendDialogAdd = false // 不可用卡片dialog请求到的广告卡
    override var isCheckAdRecommendPermanent = false // 是否可用

    override var distPkgName: String? = null

    // Computed once at construction. serviceId() is nullable and a null prints as "null", so
    // serviceId null and cardId "12" give "null-12".
    override var cardKey = serviceId() + "-" + cardId()

    override var index = -1

    // Copies cardKey's value at construction only. Later assignments to cardKey do not reach this
    // field.
    override var uniqueCardKey: String = cardKey

    override var isValidCard: Boolean? = null

    override var isFrequencyControl = false

    // Uses the normalized size(), so a null size reports "M" and "l" reports "L".
    override fun realSize(): String = size()

    // These four methods return fixed values: no weight, no animation flag, an empty operation
    // description and no update permission.
    override fun weight(): String? = null

    override fun newCardAnimationEnabled(): String? = null

    override fun operateDesc(): String = ""

    override fun isAllowUpdateCard(): String? = null

    override fun conversionCardSetToCardGroup() {
        // A recommended card stands alone: it has no card set to turn into a group.
    }

    // Two cards with different resourceType values are never equal. Otherwise the resourceType
    // branch decides which raw fields must match, and two null values count as a match.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (null == other || javaClass != other.javaClass) {
            return false
        }

        // The exact-class check above means this cast cannot fail.
        val target = other as RecommendPermanent
        if (resourceType != target.resourceType()) {
            return false
        }

        // Example: two "banner" cards with bannerUid "b1" and viewIds "0" and "123" are not equal,
        // and neither are two "original" cards with different viewIds. Any other resourceType
        // compares cardId, serviceId, type, serviceKey and viewId.
        when (resourceType) {
            "original" -> {
                // original广告卡没有bannerUid,就比较view的唯一id
                if (viewId != target.viewId) {
                    return false
                }
            }

            "banner" -> {
                // 广告的比较
                if (bannerUid != target.bannerUid) {
                    return false
                }
                if (viewId != target.viewId) {
                    return false
                }
            }

            else -> {
                // 原有的卡片的比较
                if (cardId != target.cardId) {
                    return false
                }
                if (serviceId != target.serviceId) {
                    return false
                }
                if (type != target.type) {
                    return false
                }
                if (serviceKey != target.serviceKey) {
                    return false
                }
                if (viewId != target.viewId) {
                    return false
                }
            }
        }
        return true
    }

    // Hashes the same fields that equals compares in each branch, so equal cards get equal hashes.
    // Kotlin's nullable hashCode gives 0 for null, so a banner with a null bannerUid and viewId
    // "0" hashes to 0 * 31 + "0".hashCode(), which is 48.
    override fun hashCode(): Int {
        return when (resourceType) {
            "original" -> {
                viewId.hashCode()
            }
            "banner" -> {
                bannerUid.hashCode() * 31 + viewId.hashCode()
            }
            else -> {
                var result = cardId.hashCode()
                result = 31 * result + serviceId.hashCode()
                result = 31 * result + type.hashCode()
                result = 31 * result + serviceKey.hashCode()
                31 * result + viewId.hashCode()
            }
        }
    }

    // Parses the raw string. Null, blank and unparsable text all give -1, because the
    // NumberFormatException from toLong is caught. For example, "120" gives 120 and "1.2" gives
    // -1.
    override fun minVersion(): Long {
        return try {
            if (minVersion.isNullOrBlank()) {
                -1L
            } else {
                minVersion.toLong()
            }
        } catch (e: Throwable) {
            // 异常
            -1L
        }
    }

    // Builds the optional tail of toString. Each group is added only when at least one of its
    // values is non-null, and every entry ends with ", ". A card with none of these values gives
    // an empty string.
    private fun optionalLog(): String {
        var bodyGlocalReqId = ""
        if (recallTag != null || recallPackageName != null || recallListIndex != null) {
            bodyGlocalReqId += "recallTag=$recallTag, " +
                "recallPackageName=$recallPackageName, " +
                "recallListIndex=$recallListIndex, "
        }
        if (localReqId != null || hosBizInfo != null || requestId != null) {
            bodyGlocalReqId += "localReqId=$localReqId, " +
                "hosBizInfo=$hosBizInfo, " +
                "requestId=$requestId, "
        }
        if (deliverType != null) {
            bodyGlocalReqId += "deliverType=$deliverType, "
        }
        // Cards made by the Builder start with exposureEndTime and qtyCtrlTime at 0 rather than
        // null, so they always print these two entries. Cards parsed from JSON print them only
        // when present.
        if (exposureEndTime != null) {
            bodyGlocalReqId += "exposureEndTime=$exposureEndTime, "
        }
        if (qtyCtrlTime != null) {
            bodyGlocalReqId += "qtyCtrlTime=$qtyCtrlTime, "
        }
        return bodyGlocalReqId
    }

    // Prints the full description only when cardId, serviceId or bannerUid is set. Otherwise it
    // prints just the type, for example "resourceType=original". This overrides the data-class
    // toString, so fields not named here never appear.
    override fun toString(): String {
        return if (cardId != null || serviceId != null || bannerUid != null) {
            var bodyStr = "RecommendPermanent: cardId=$cardId, " +
                "cardName=$cardName, " +
                "viewId=$viewId, " +
                "serviceId=$serviceId, " +
                "type=$type, " +
                "size=$size, " +
                "serviceName=$serviceName, " +
                "versionCode=$versionCode, " +
                "showPackageName=$showPackageName, " +
                "resourceType=$resourceType, " +
                "algoTraceId=$algoTraceId, " +
                "algoId=$algoId, " +
                "exposureNum ${this.exposureNum}, "

            if (serviceKey != null) {
                bodyStr += "serviceKey=$serviceKey, "
            }

            if (showClassName != null) {
                bodyStr += "showClassName=$showClassName, "
            }
            if (minVersion != null) {
                bodyStr += "minVersion=$minVersion, "
            }
            if (minAndroidApiLevel != null) {
                bodyStr += "minAndroidApiLevel=$minAndroidApiLevel, "
            }
            if (bannerUid != null) {
                bodyStr += "bannerUid=$bannerUid, "
            }
            if (previewImg != null) {
                bodyStr += "previewImg=$previewImg, "
            }
            bodyStr += optionalLog()
            // The URLs and the deep link are logged only when ProductConfig.isRelease() is false. Without
            // that block, the string ends with a trailing ", ".
            if (!ProductConfig.isRelease()) {
                bodyStr += "showUrl=$showUrl, " +
                    "rpkDownloadUrl=$rpkDownloadUrl, " +
                    "deepLink=$deepLink, " +
                    "npsUrl=$npsUrl"
            }
            bodyStr
        } else {
            "resourceType=$resourceType"
        }
    }

    // Not an interface override. It returns the ad object passed in through the constructor or the
    // Builder.
    fun ad(): PictureTextExpressAd? {
        return pictureTextExpressAd
    }

    override fun algoId(): String? {
        return algoId
    }

    override fun algoTraceId(): String? {
        return algoTraceId
    }

    override fun appName(): String? {
        return appName
    }

    // Returns "" for a null bannerUid, so callers always get a non-null String.
    override fun bannerUid(): String {
        return bannerUid ?: ""
    }

    override fun brief(): String? {
        return brief
    }

    // Returns "" for a null cardId. getIdentifies below returns the same value.
    override fun cardId(): String {
        return cardId ?: ""
    }

    override fun cardName(): String? {
        return cardName
    }

    // Reads showClassName and gives "" when it is null.
    override fun className(): String {
        return showClassName ?: ""
    }

    override fun contentView(): View? {
        return contentView
    }

    override fun coverPicUnfoldUrl(): String? {
        return coverPicUnfoldUrl
    }

    override fun coverPicUrl(): String? {
        return coverPicUrl
    }

    override fun cpId(): String? {
        return cpId
    }

    override fun cpName(): String? {
        return cpName
    }

    override fun deepLink(): String? {
        return deepLink
    }

    override fun deliverType(): String? {
        return deliverType
    }

    override fun exposureDuration(): Long {
        return exposureDuration
    }

    // A plain accessor outside the interface. It is one of the values optionalLog prints.
    fun exposureEndTime(): Long? {
        return exposureEndTime
    }

    override fun exposureNum(): Int {
        return exposureNum
    }

    // Exposes frequencyCtrlInfoList under another name. It is not an interface override.
    fun getFrequencyCtrlList(): List<FrequencyCtrlInfo>? {
        return frequencyCtrlInfoList
    }

    override fun getIdentifies(): String {
        return cardId ?: ""
    }

    // Hands out the concrete RecommendPermanentCondition list as the interface type.
    override fun getRecommendConditionList(): List<IRecommendPermanentCondition?>? {
        return conditionList
    }

    override fun hosBizInfo(): String? {
        return hosBizInfo
    }

    override fun iPermanentMenu(): List<IPermanentMenu>? {
        return menus
    }

    override fun localReqId(): String? {
        return localReqId
    }

    override fun minAndroidApiLevel(): String? {
        return minAndroidApiLevel
    }

    override fun minPlatformVersion(): String? {
        return minPlatformVersion
    }

    // Returns "0" when serviceKey is null. The declared type is nullable, but this method never
    // returns null.
    override fun nativeServiceType(): String? {
        return serviceKey ?: "0"
    }

    override fun npsUrl(): String? {
        return npsUrl
    }

    // Maps the raw pstate field to the interface's pState name.
    override fun pState(): String? {
        return pstate
    }

    // Reads showPackageName. Unlike className(), it passes null through unchanged.
    override fun packageName(): String? {
        return showPackageName
    }

    override fun previewImg(): String? {
        return previewImg
    }

    fun qtyCtrlTime(): Long? {
        return qtyCtrlTime
    }

    override fun recallListIndex(): Int? {
        return recallListIndex
    }

    override fun recallOR(): OperationResource? {
        return recallOR
    }

    override fun recallPackageName(): String? {
        return recallPackageName
    }

    override fun recallTag(): String? {
        return recallTag
    }

    override fun requestId(): String? {
        return requestId
    }

    override fun resourceType(): String {
        return resourceType
    }

    override fun rpkDownloadUrl(): String? {
        return rpkDownloadUrl
    }

    // Converts the Int to text, so 7 becomes "7" and null becomes "".
    override fun sceneId(): String {
        return sceneId?.toString() ?: ""
    }

    override fun sceneName(): String? {
        return sceneName
    }

    override fun scrollFlag(): Int? {
        return scrollFlag
    }

    override fun serviceId(): String? {
        return serviceId
    }

    override fun serviceName(): String? {
        return serviceName
    }

    override fun showUrl(): String? {
        return showUrl
    }

    // Uppercases with Locale.ENGLISH so the result doesn't depend on the device locale, such as
    // Turkish dotted and dotless i. "s" gives "S" and null gives "M".
    override fun size(): String {
        return size?.uppercase(Locale.ENGLISH) ?: "M"
    }

    // Returns "1" when type is null. The raw field is still what equals compares.
    override fun type(): String {
        return type ?: "1"
    }

    override fun versionCode(): String? {
        return versionCode
    }

    // Collects values in private fields, and build() hands them to the secondary constructor,
    // which reads them through the getters below. Most setters return the Builder for chaining.
    // bannerUid, coverPicUrl, pictureTextExpressAd, requestId and setSizeDirect return Unit, so
    // each of those must be called as a separate statement.
    class Builder {
        private var cardId: String? = null
        private var serviceId: String? = null
        private var type: String? = null
        private var serviceKey: String? = null

        private var size: String? = null
        private var serviceName: String? = null
        private var brief: String? = null
        private var menus: List<RecommendPermanentMenus>? = null
        private var showPackageName: String? = null
        private var showClassName: String? = null
        private var showUrl: String? = null

        private var versionCode: String? = null
        private var rpkDownloadUrl: String? = null
        private var minPlatformVersion: String? = null
        private var name: String? = null
        private var pstate: String? = null

        private var minVersion: String? = null
        private var minAndroidApiLevel: String? = null
        private var appName: String? = null

        private var sceneId: Int? = null
        private var sceneName: String? = null

        private var cpId: String? = null
        private var cpName: String? = null
        private var cardName: String? = null
        private var scrollFlag: Int? = 0

        private var conditionList: List<RecommendPermanentCondition>? = null

        /**
         * Defaults to "original", so a card built without a resourceType uses the equals branch
         * that compares only viewId.
         */
        private var resourceType: String = "original"
        private var bannerUid: String? = null

        private var deepLink: String? = null
        private var coverPicUrl: String? = null
        private var coverPicUnfoldUrl: String? = null

        // 广告归因字段
        private var algoTraceId: String? = null
        private var algoId: String? = null
        private var exposureNum: Int = 0

        // 预览图片
        private var previewImg: String? = null

        // 元服务召回参数
        private var recallTag: String? = null
        private var recallPackageName: String? = null
        private var recallListIndex: Int? = null
        // OR卡片需要的字段
        private var hosBizInfo: String? = null
        private var recallOR: OperationResource? = null
        private var localReqId: String? = null

        private var exposureDuration: Long = 0
        private var npsUrl: String? = null
        private var requestId: String? = null
        private var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        private var deliverType: String? = null
        /**
         * These two start at 0 here, while the primary constructor defaults them to null.
         */
        private var exposureEndTime: Long? = 0
        private var qtyCtrlTime: Long? = 0
        private var pictureTextExpressAd: PictureTextExpressAd? = null

        /**
         * Each call creates a new card from the Builder's current values, so the Builder can keep
         * being changed and built again.
         */
        fun build(): RecommendPermanent {
            return RecommendPermanent(this)
        }

        fun npsUrl() = npsUrl

        fun pictureTextExpressAd() = pictureTextExpressAd

        fun previewImg() = previewImg

        fun pstate() = pstate

        fun qtyCtrlTime() = qtyCtrlTime

        fun recallListIndex() = recallListIndex

        fun recallOR() = recallOR

        fun recallPackageName() = recallPackageName

        fun recallTag() = recallTag

        fun requestId() = requestId

        fun resourceType() = resourceType

        fun rpkDownloadUrl() = rpkDownloadUrl

        fun sceneId() = sceneId

        fun sceneName() = sceneName

        fun scrollFlag() = scrollFlag

        fun serviceId() = serviceId

        fun serviceKey() = serviceKey

        /**
         * Setters come in two naming styles: set-prefixed ones and overloads that share the
         * getter's name.
         */
        fun setScrollFlag(scrollFlag: Int?): Builder {
            this.scrollFlag = scrollFlag
            return this
        }

        fun setServiceId(serviceId: String?): Builder {
            this.serviceId = serviceId
            return this
        }

        fun setServiceKey(serviceKey: String?): Builder {
            this.serviceKey = serviceKey
            return this
        }

        fun setServiceName(serviceName: String?): Builder {
            this.serviceName = serviceName
            return this
        }

        fun setShowClassName(showClassName: String?): Builder {
            this.showClassName = showClassName
            return this
        }

        fun setShowPackageName(showPackageName: String?): Builder {
            this.showPackageName = showPackageName
            return this
        }

        fun setShowUrl(showUrl: String?): Builder {
            this.showUrl = showUrl
            return this
        }

        fun setSize(size: String?): Builder {
            this.size = size
            return this
        }

        /**
         * Does the same as setSize but returns nothing, so it cannot be chained.
         */
        fun setSizeDirect(size: String?) {
            this.size = size
        }

        fun setType(type: String?): Builder {
            this.type = type
            return this
        }

        fun setVersionCode(versionCode: String?): Builder {
            this.versionCode = versionCode
            return this
        }

        fun showClassName() = showClassName

        fun showPackageName() = showPackageName

        fun showUrl() = showUrl

        fun size() = size

        fun type() = type

        fun versionCode() = versionCode

        fun algoId() = algoId

        fun algoTraceId() = algoTraceId

        fun appName() = appName

        /**
         * Shares its name with the getter above; the one-argument overload sets the value.
         */
        fun appName(appName: String?): Builder {
            this.appName = appName
            return this
        }

        fun bannerUid() = bannerUid

        /**
         * Returns Unit, unlike most setters, so it ends a call chain.
         */
        fun bannerUid(bannerUid: String?) {
            this.bannerUid = bannerUid
        }

        fun brief() = brief

        fun brief(brief: String?): Builder {
            this.brief = brief
            return this
        }

        fun cardId() = cardId

        /**
         * Accepts only a non-null String, though the field stays null if this is never called.
         * cardId() on the card then returns "".
         */
        fun cardId(cardId: String): Builder {
            this.cardId = cardId
            return this
        }

        fun cardName() = cardName

        fun cardName(cardName: String?): Builder {
            this.cardName = cardName
            return this
        }

        fun conditionList() = conditionList

        fun coverPicUnfoldUrl() = coverPicUnfoldUrl

        fun coverPicUrl() = coverPicUrl

        /**
         * Returns Unit and cannot be chained. There is no setter here for coverPicUnfoldUrl.
         */
        fun coverPicUrl(coverPicUrl: String?) {
            this.coverPicUrl = coverPicUrl
        }

        fun cpId() = cpId

        fun cpId(cpId: String?): Builder {
            this.cpId = cpId
            return this
        }

        fun cpName() = cpName

        fun cpName(cpName: String?): Builder {
            this.cpName = cpName
            return this
        }

        fun deepLink() = deepLink

        fun deliverType() = deliverType

        fun exposureDuration() = exposureDuration

        fun exposureEndTime() = exposureEndTime

        fun exposureNum() = exposureNum

        fun frequencyCtrlInfoList() = frequencyCtrlInfoList

        /**
         * The list set here is what getFrequencyCtrlList returns on the built card.
         */
        fun frequencyCtrlInfoList(frequencyCtrlInfoList: List<FrequencyCtrlInfo>?): Builder {
            this.frequencyCtrlInfoList = frequencyCtrlInfoList
            return this
        }

        fun hosBizInfo() = hosBizInfo

        fun hosBizInfo(hosBizInfo: String?): Builder {
            this.hosBizInfo = hosBizInfo
            return this
        }

        fun localReqId() = localReqId

        fun localReqId(localReqId: String?): Builder {
            this.localReqId = localReqId
            return this
        }

        fun menus() = menus

        fun menus(menus: List<RecommendPermanentMenus>?): Builder {
            this.menus = menus
            return this
        }

        fun minAndroidApiLevel() = minAndroidApiLevel

        fun minAndroidApiLevel(minAndroidApiLevel: String?): Builder {
            this.minAndroidApiLevel = minAndroidApiLevel
            return this
        }

        fun minPlatformVersion() = minPlatformVersion

        fun minPlatformVersion(minPlatformVersion: String?): Builder {
            this.minPlatformVersion = minPlatformVersion
            return this
        }

        fun minVersion() = minVersion

        fun minVersion(minVersion: String?): Builder {
            this.minVersion = minVersion
            return this
        }

        fun name() = name

        fun name(name: String?): Builder {
            this.name = name
            return this
        }

        /**
         * Returns Unit, so the ad has to be set in its own statement before build().
         */
        fun pictureTextExpressAd(pictureTextExpressAd: PictureTextExpressAd?) {
            this.pictureTextExpressAd = pictureTextExpressAd
        }

        fun previewImg(previewImg: String?): Builder {
            this.previewImg = previewImg
            return this
        }

        /**
         * state设置
         */
        fun pstate(pstate: String?): Builder {
            this.pstate = pstate
            return this
        }

        fun recallListIndex(recallListIndex: Int?): Builder {
            this.recallListIndex = recallListIndex
            return this
        }

        fun recallOR(recallOR: OperationResource?): Builder {
            this.recallOR = recallOR
            return this
        }

        fun recallPackageName(recallPackageName: String?): Builder {
            this.recallPackageName = recallPackageName
            return this
        }

        fun recallTag(recallTag: String?): Builder {
            this.recallTag = recallTag
            return this
        }

        /**
         * Returns Unit and cannot be chained. The value appears in optionalLog's localReqId group.
         */
        fun requestId(requestId: String?) {
            this.requestId = requestId
        }

        /**
         * 添加自定义类型
         */
        fun resourceType(resourceType: String): Builder {
            // Any value other than "original" or "banner" sends the built card through the equals
            // branch that compares five fields.
            this.resourceType = resourceType
            return this
        }

        fun rpkDownloadUrl(rpkDownloadUrl: String?): Builder {
            this.rpkDownloadUrl = rpkDownloadUrl
            return this
        }

        /**
         * Stored as an Int. sceneId() on the built card turns it into text, with null becoming "".
         */
        fun sceneId(sceneId: Int?): Builder {
            this.sceneId = sceneId
            return this
        }

        fun sceneName(sceneName: String?): Builder {
            this.sceneName = sceneName
            return this
        }

        /**
         * Getter for the value set by setServiceName. The secondary constructor reads it with the
         * other getters.
         */
        fun serviceName() = serviceName
    }
}
