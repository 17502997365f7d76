/*
 * Holds one recommended card or ad item, either parsed from JSON through the primary constructor
 * or assembled by the nested Builder, which collects the same fields through chained setters and
 * hands itself to a secondary constructor. The interface getters mostly return raw fields, and
 * some add fallbacks so callers get a non-null value: type() falls back to "1", and size()
 * upper-cases with English rules and falls back to "M". Properties declared in the class body (the
 * view, position, card key, view id and state flags) sit outside the constructor and are assigned
 * by callers after creation. equals and hashCode choose which fields to compare from resourceType.
 * toString picks one of two field sets from PrivacyStatus.isPrivacyGranted().
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import android.view.View
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.permanent.IPermanentMenu
import com.hihonor.intelligent.contract.permanent.IRecommendPermanentCondition
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.advertisement.domain.utils.freq.FrequencyCtrlInfo
import java.util.Locale
import recall.IDuplicateData
import com.squareup.moshi.JsonClass
import recall.PrivacyStatus

@JsonClass(generateAdapter = true)
data class RecommendPermanent constructor(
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
    var coverPicUrl: String? = null,
    var coverPicUnfoldUrl: String? = null,
    var algoTraceId: String? = null,
    var algoId: String? = null,
    var exposureNum: Int = 0,
    var previewImg: String? = null,
    var recallTag: String? = null,
    var recallPackageName: String? = null,
    var recallListIndex: Int? = null,
    var hosBizInfo: String? = null,
    @Transient
    var recallOR: OperationResource? = null,
    var localReqId: String? = null,
    var exposureDuration: Long = 0,
    var npsUrl: String? = null,
    var requestId: String? = null,
    val frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null,
    val deliverType: String? = null,
    var exposureEndTime: Long? = null,
    var qtyCtrlTime: Long? = null,
    var pictureTextExpressAd: PictureTextExpressAd? = null,
) : IRecommendPermanent, IDuplicateData {

    // Arguments are passed by position and must follow the primary constructor's order exactly.
    // Many neighbours share a type such as String?, so reordering the primary parameters would
    // shift values between fields without a compile error.
    constructor(builder: Builder) : this(
        builder.cardId, builder.serviceId, builder.type,
        builder.serviceKey, builder.size, builder.serviceName,
        builder.brief, builder.menus, builder.showPackageName,
        builder.showClassName, builder.showUrl, builder.versionCode,
        builder.rpkDownloadUrl, builder.minPlatformVersion, builder.name,
        builder.pstate, builder.minVersion, builder.minAndroidApiLevel,
        builder.appName, builder.sceneId, builder.sceneName,
        builder.cpId, builder.cpName, builder.cardName,
        builder.scrollFlag, builder.conditionList, builder.resourceType,
        builder.bannerUid, builder.deepLink, builder.coverPicUrl,
        builder.coverPicUnfoldUrl, builder.algoTraceId, builder.algoId,
        builder.exposureNum, builder.previewImg, builder.recallTag,
        builder.recallPackageName, builder.recallListIndex,
        builder.hosBizInfo, builder.recallOR, builder.localReqId,
        builder.exposureDuration, builder.npsUrl, builder.requestId,
        builder.frequencyCtrlInfoList, builder.deliverType, builder.exposureEndTime,
        builder.qtyCtrlTime, builder.pictureTextExpressAd
    )

    // Not a constructor property, so copy() does not carry it over. Assigning it later does not
    // refresh viewId, which was computed once while this was still null.
    var contentView: View? = null

    // Starts at -1 and changes only when a caller assigns it. Like every body property it is back
    // at its initial value in any instance made by copy().
    override var index: Int = -1

    // Computed once at construction from the interface getters, for example serviceId "s1" and
    // cardId "c9" give "s1-c9". serviceId() is nullable and String? concatenation prints null as
    // text, so a missing serviceId yields "null-c9", while a missing cardId contributes "".
    override var cardKey: String = serviceId() + "-" + cardId()

    // contentView is not set yet at construction, so this starts out as "0"
    override var viewId: String? = (contentView?.hashCode() ?: 0).toString()

    // Stays null until a caller sets it. No getter or comparison in this class reads it.
    override var distPkgName: String? = null

    // These flags all start false, are plain mutable state for callers, and are ignored by equals,
    // hashCode and toString.
    override var isClicked: Boolean = false

    override var isExposureAdInfo: Boolean = false

    override var isAdvertisementAdd: Boolean = false

    override var isRecommendDialogAdd: Boolean = false

    override var isCheckAdRecommendPermanent: Boolean = false

    // Used for IDuplicateData and reduces to the raw cardId, so all items without a cardId share
    // the identity "".
    override val identifies: String
        get() = cardId ?: ""

    /**
     * 重写equals函数，用于判断两个对象相等
     *
     * @param other 对象
     * @return 是否相等
     */
    override fun equals(other: Any?): Boolean {
        // Identity short-circuits first. The class check then rejects null and other types before
        // the cast below.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecommendPermanent

        // Differing resourceType values are never equal, which lets each branch below compare only
        // the fields that matter for that type.
        if (resourceType != other.resourceType) {
            return false
        }

        // "original" items compare by viewId alone, so two items whose viewId was never reassigned
        // both hold "0" and are equal whatever their cardId.
        if (resourceType == "original") {
            if (viewId != other.viewId) {
                return false
            }
        } else if (resourceType == "banner") {
            // Banner items need both the same bannerUid and the same viewId. Two banners with
            // bannerUid "b1" but viewIds "0" and "42" are different.
            if (bannerUid != other.bannerUid) {
                return false
            }
            if (viewId != other.viewId) {
                return false
            }
        } else {
            // Every other resourceType compares the card identity fields plus viewId. brief, names
            // and URLs play no part.
            if (cardId != other.cardId) {
                return false
            }
            if (serviceId != other.serviceId) {
                return false
            }
            if (type != other.type) {
                return false
            }
            if (serviceKey != other.serviceKey) {
                return false
            }
            if (viewId != other.viewId) {
                return false
            }
        }

        return true
    }

    /**
     * 重写hashCode函数，用于将对象生成Hash码
     *
     * @return Hash码
     */
    override fun hashCode(): Int {
        // Hashes exactly the fields equals compares for the same resourceType, so equal items
        // always get equal codes. resourceType itself is not hashed. Because these fields are var,
        // changing one while the item sits in a hash-based set or map loses it there.
        var result: Int

        if (resourceType == "original") {
            // A null viewId hashes to 0 through Kotlin's nullable hashCode, so it needs no null
            // check here.
            result = viewId.hashCode()
        } else if (resourceType == "banner") {
            result = bannerUid.hashCode()
            result = 31 * result + viewId.hashCode()
        } else {
            // Standard 31-multiplier chaining. A null field contributes 0 before the next
            // multiplication.
            result = cardId.hashCode()
            result = 31 * result + serviceId.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + serviceKey.hashCode()
            result = 31 * result + viewId.hashCode()
        }

        return result
    }

    /**
     * @return String
     */
    override fun type(): String = type ?: "1"

    // The stored list is returned as is, not copied. The wider element type compiles because List
    // is covariant.
    override fun getRecommendConditionList(): List<IRecommendPermanentCondition>? {
        return conditionList
    }

    /**
     * @return String
     */

    override fun cardId(): String = cardId ?: ""

    /**
     * @return String
     */
    override fun serviceId(): String? = serviceId

    /**
     * @return String
     */
    override fun serviceName(): String? = serviceName

    // Returns the stored menus list by reference, or null when none was given.
    override fun iPermanentMenu(): List<IPermanentMenu>? = menus

    override fun versionCode(): String? = versionCode

    /**
     * @return String
     */
    override fun size(): String = size?.uppercase(Locale.ENGLISH) ?: "M"

    /**
     * @return Long
     */
    override fun minVersion(): Long {
        // runCatching turns any parse failure into -1, the same result as null or blank input.
        // "120" gives 120, while "12a", " 7" and a value beyond Long range all give -1.
        return kotlin.runCatching {
            if (minVersion.isNullOrBlank()) {
                -1L
            } else {
                // The smart cast to a non-null String is allowed here because minVersion is a val
                // and isNullOrBlank has already excluded null.
                minVersion.toLong()
            }
        }.getOrElse { -1 }
    }

    override fun minAndroidApiLevel(): String? {
        return minAndroidApiLevel
    }

    override fun minPlatformVersion(): String? {
        return minPlatformVersion
    }

    // Reports showPackageName, not recallPackageName or distPkgName.
    override fun packageName(): String? {
        return showPackageName
    }

    /**
     * @return String
     */
    override fun className(): String = showClassName ?: ""

    /**
     * @return String
     */
    override fun appName(): String? = appName

    override fun sceneId(): String {
        // The integer is turned into text, for example 3 becomes "3". A missing sceneId gives "".
        return sceneId?.toString() ?: ""
    }

    /**
     * @return String
     */
    override fun sceneName(): String? {
        return sceneName
    }

    /**
     * @return String
     */
    override fun cpId(): String? {
        return cpId
    }

    /**
     * @return String
     */
    override fun cpName(): String? {
        return cpName
    }

    /**
     * @return String
     */
    override fun cardName(): String? = cardName

    /**
     * @return String
     */
    override fun bannerUid(): String = bannerUid ?: ""

    /**
     * @return String?
     */
    override fun previewImg(): String? {
        return previewImg
    }

    /**
     * @return Int?
     */
    override fun scrollFlag(): Int? = scrollFlag

    override fun showUrl(): String? {
        return showUrl
    }

    /**
     * @return String?
     */
    override fun deliverType(): String? {
        return deliverType
    }

    /**
     * @return String?
     */
    override fun brief(): String? {
        return brief
    }

    /**
     * @return String?
     */
    override fun algoTraceId(): String? {
        return algoTraceId
    }

    /**
     * @return String?
     */
    override fun algoId(): String? {
        return algoId
    }

    /**
     * @return Long
     */
    override fun exposureDuration(): Long {
        return exposureDuration
    }

    override fun rpkDownloadUrl(): String? {
        return this.rpkDownloadUrl
    }

    // Note the capital S in the getter name against the lower-case pstate field.
    override fun pState(): String? {
        return pstate
    }

    override fun nativeServiceType(): String {
        // Falls back to "0" when serviceKey is absent, so callers always get a non-null string.
        return serviceKey ?: "0"
    }

    override fun contentView(): View? {
        return contentView
    }

    override fun exposureNum(): Int {
        return exposureNum
    }

    override fun recallTag(): String? {
        return recallTag
    }

    override fun recallPackageName(): String? {
        return recallPackageName
    }

    override fun recallListIndex(): Int? {
        return recallListIndex
    }

    override fun npsUrl(): String? {
        return npsUrl
    }

    override fun hosBizInfo(): String? {
        return hosBizInfo
    }

    override fun resourceType(): String {
        return resourceType
    }

    // Not an interface override. This is the only accessor here for the ad object, which neither
    // toString form includes.
    fun ad(): PictureTextExpressAd? {
        return pictureTextExpressAd
    }

    override fun coverPicUrl(): String? {
        return coverPicUrl
    }

    override fun coverPicUnfoldUrl(): String? {
        return coverPicUnfoldUrl
    }

    override fun deepLink(): String? {
        return deepLink
    }

    // A JSON-parsed instance returns null here until the field is assigned, because the generated
    // adapter skips the transient property. The Builder and direct assignment are the only ways to
    // fill it.
    override fun recallOR(): OperationResource? {
        return recallOR
    }

    // Instances made by the Builder return 0 here when unset, but instances made through the
    // primary constructor without a value return null.
    override fun exposureEndTime(): Long? {
        return exposureEndTime
    }

    override fun requestId(): String? {
        return requestId
    }

    // Returns the stored list by reference. Null means no entries were supplied.
    override fun getFrequencyCtrlList(): List<FrequencyCtrlInfo>? {
        return frequencyCtrlInfoList
    }

    override fun localReqId(): String? {
        return localReqId
    }

    // Same default split as exposureEndTime: 0 from the Builder, null from the primary
    // constructor.
    override fun qtyCtrlTime(): Long? {
        return qtyCtrlTime
    }

    // Both branches print the same identity and tracking fields, and nulls appear as the text
    // null. Neither prints menus, conditionList, brief, cover pictures, exposureDuration, the
    // frequency list, recallOR or the ad object, and calling it has no side effects on the item.
    override fun toString(): String {
        // The first form masks showUrl and leaves out rpkDownloadUrl and deepLink
        return if (PrivacyStatus.isPrivacyGranted()) {
            "RecommendPermanent(" +
                "cardId='$cardId', " +
                "cardName = '$cardName', " +
                "viewId=$viewId, " +
                "serviceId=$serviceId, " +
                "type=$type, " +
                "serviceKey=$serviceKey, " +
                "size=$size, " +
                "serviceName='$serviceName', " +
                "" +
                "versionCode = $versionCode, " +
                "showClassName=$showClassName, " +
                "showPackageName = $showPackageName, " +
                "showUrl = ******, " +
                "minVersion=$minVersion, " +
                "minAndroidApiLevel = $minAndroidApiLevel, " +
                "resourceType = $resourceType, " +
                "bannerUid = $bannerUid, " +
                "algoTraceId = $algoTraceId, " +
                "algoId = $algoId, " +
                "preViewImg = $previewImg, " +
                "exposureNum $exposureNum, " +
                "recallTag = $recallTag, " +
                "recallPackageName = $recallPackageName, " +
                "recallListIndex = $recallListIndex, " +
                "npsUrl = $npsUrl, " +
                "localReqId = $localReqId, " +
                "hosBizInfo = $hosBizInfo, " +
                "requestId = $requestId" +
                "deliverType = $deliverType, " +
                "exposureEndTime = $exposureEndTime, " +
                "qtyCtrlTime = $qtyCtrlTime" +
                ")"
        } else {
            "RecommendPermanent(" +
                "cardId='$cardId', " +
                "cardName = '$cardName', " +
                "viewId=$viewId, " +
                "serviceId=$serviceId, " +
                "type=$type, " +
                "serviceKey=$serviceKey, " +
                "size=$size, " +
                "serviceName='$serviceName', " +
                "versionCode = $versionCode, " +
                "showClassName=$showClassName, " +
                "showPackageName = $showPackageName, " +
                "showUrl = $showUrl, " +
                "minVersion=$minVersion, " +
                "minAndroidApiLevel = $minAndroidApiLevel, " +
                "rpkDownloadUrl=$rpkDownloadUrl, " +
                "resourceType = $resourceType, " +
                "bannerUid = $bannerUid, " +
                "deepLink = $deepLink, " +
                "algoTraceId = $algoTraceId, " +
                "algoId = $algoId, " +
                "preViewImg = $previewImg, " +
                "exposureNum $exposureNum," +
                "recallTag = $recallTag, " +
                "recallPackageName = $recallPackageName, " +
                "recallListIndex = $recallListIndex, " +
                "npsUrl = $npsUrl, " +
                "localReqId = $localReqId, " +
                "hosBizInfo = $hosBizInfo, " +
                "requestId = $requestId" +
                "deliverType = $deliverType, " +
                "exposureEndTime = $exposureEndTime, " +
                "qtyCtrlTime = $qtyCtrlTime" +
                ")"
        }
    }

    // Each build() call reads the builder's current values, so one builder can yield several
    // items. Lists and the ad object are handed over by reference.
    class Builder {
        var cardId: String? = null
        var serviceId: String? = null
        var type: String? = null
        var serviceKey: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var menus: List<RecommendPermanentMenus>? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var showUrl: String? = null
        var versionCode: String? = null
        var rpkDownloadUrl: String? = null
        var minVersion: String? = null
        var minPlatformVersion: String? = null
        var name: String? = null
        var pstate: String? = null
        var minAndroidApiLevel: String? = null
        var appName: String? = null
        var sceneId: Int? = null
        var sceneName: String? = null
        var cpId: String? = null
        var cpName: String? = null
        var cardName: String? = null
        var scrollFlag: Int? = 0
        var conditionList: List<RecommendPermanentCondition>? = null
        /**
         * Defaults to "original", so an item built without setResourceType is compared by viewId
         * alone in equals.
         */
        var resourceType: String = "original"
        var bannerUid: String? = null
        var deepLink: String? = null
        var coverPicUrl: String? = null
        var coverPicUnfoldUrl: String? = null
        var algoTraceId: String? = null
        var algoId: String? = null
        /**
         * Type is inferred as Int from the literal, matching the constructor's non-null
         * exposureNum.
         */
        var exposureNum = 0
        var previewImg: String? = null
        var recallTag: String? = null
        var recallPackageName: String? = null
        var recallListIndex: Int? = null
        var hosBizInfo: String? = null
        var recallOR: OperationResource? = null
        var localReqId: String? = null
        var exposureDuration: Long = 0
        var npsUrl: String? = null
        var requestId: String? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        var deliverType: String? = null
        /**
         * Starts at 0 here, whereas the primary constructor defaults both of these to null.
         */
        var exposureEndTime: Long? = 0
        var qtyCtrlTime: Long? = 0
        /**
         * Unlike most fields, requestId and this one have no setter below. They are filled by
         * assigning the property directly.
         */
        var pictureTextExpressAd: PictureTextExpressAd? = null

        /**
         * The parameter is non-null, so a null cardId cannot be passed through this setter. The
         * property itself can still be assigned null directly.
         */
        fun setCardId(cardId: String): Builder {
            this.cardId = cardId
            return this
        }

        fun setServiceId(serviceId: String?): Builder {
            this.serviceId = serviceId
            return this
        }

        fun setType(type: String?): Builder {
            this.type = type
            return this
        }

        fun setServiceKey(serviceKey: String?): Builder {
            this.serviceKey = serviceKey
            return this
        }

        fun setSize(size: String?): Builder {
            this.size = size
            return this
        }

        fun setServiceName(serviceName: String?): Builder {
            this.serviceName = serviceName
            return this
        }

        fun setBrief(brief: String?): Builder {
            this.brief = brief
            return this
        }

        fun setMenus(menus: List<RecommendPermanentMenus>?): Builder {
            this.menus = menus
            return this
        }

        fun setShowPackageName(showPackageName: String?): Builder {
            this.showPackageName = showPackageName
            return this
        }

        fun setShowClassName(showClassName: String?): Builder {
            this.showClassName = showClassName
            return this
        }

        fun setShowUrl(showUrl: String?): Builder {
            this.showUrl = showUrl
            return this
        }

        fun setVersionCode(versionCode: String?): Builder {
            this.versionCode = versionCode
            return this
        }

        fun setRpkDownloadUrl(rpkDownloadUrl: String?): Builder {
            this.rpkDownloadUrl = rpkDownloadUrl
            return this
        }

        fun setMinVersion(minVersion: String?): Builder {
            this.minVersion = minVersion
            return this
        }

        fun setMinPlatformVersion(minPlatformVersion: String?): Builder {
            this.minPlatformVersion = minPlatformVersion
            return this
        }

        fun setName(name: String?): Builder {
            this.name = name
            return this
        }

        fun setPstate(pstate: String?): Builder {
            this.pstate = pstate
            return this
        }

        fun setMinAndroidApiLevel(minAndroidApiLevel: String?): Builder {
            this.minAndroidApiLevel = minAndroidApiLevel
            return this
        }

        fun setAppName(appName: String?): Builder {
            this.appName = appName
            return this
        }

        fun setSceneId(sceneId: Int?): Builder {
            this.sceneId = sceneId
            return this
        }

        fun setSceneName(sceneName: String?): Builder {
            this.sceneName = sceneName
            return this
        }

        fun setCpId(cpId: String?): Builder {
            this.cpId = cpId
            return this
        }

        fun setCpName(cpName: String?): Builder {
            this.cpName = cpName
            return this
        }

        fun setCardName(cardName: String?): Builder {
            this.cardName = cardName
            return this
        }

        fun setScrollFlag(scrollFlag: Int?): Builder {
            this.scrollFlag = scrollFlag
            return this
        }

        fun setConditionList(conditionList: List<RecommendPermanentCondition>?): Builder {
            this.conditionList = conditionList
            return this
        }

        /**
         * The value chosen here selects the equals and hashCode branch of the built item.
         */
        fun setResourceType(resourceType: String): Builder {
            this.resourceType = resourceType
            return this
        }

        /**
         * Takes a non-null value. For banner items it joins viewId as the equality key, so it
         * should be set before the item goes into a set or map.
         */
        fun setBannerUid(bannerUid: String): Builder {
            this.bannerUid = bannerUid
            return this
        }

        /**
         * Takes a non-null value, and so do the setters for cover pictures and algorithm ids
         * below. Assign the property directly to clear one.
         */
        fun setDeepLink(deepLink: String): Builder {
            this.deepLink = deepLink
            return this
        }

        fun setCoverPicUrl(coverPicUrl: String): Builder {
            this.coverPicUrl = coverPicUrl
            return this
        }

        fun setCoverPicUnfoldUrl(coverPicUnfoldUrl: String): Builder {
            this.coverPicUnfoldUrl = coverPicUnfoldUrl
            return this
        }

        fun setAlgoTraceId(algoTraceId: String): Builder {
            this.algoTraceId = algoTraceId
            return this
        }

        fun setAlgoId(algoId: String): Builder {
            this.algoId = algoId
            return this
        }

        fun setExposureNum(exposureNum: Int): Builder {
            this.exposureNum = exposureNum
            return this
        }

        fun setPreviewImg(previewImg: String?): Builder {
            this.previewImg = previewImg
            return this
        }

        fun setRecallTag(recallTag: String?): Builder {
            this.recallTag = recallTag
            return this
        }

        fun setRecallPackageName(recallPackageName: String?): Builder {
            this.recallPackageName = recallPackageName
            return this
        }

        fun setRecallListIndex(recallListIndex: Int?): Builder {
            this.recallListIndex = recallListIndex
            return this
        }

        fun setHosBizInfo(hosBizInfo: String?): Builder {
            this.hosBizInfo = hosBizInfo
            return this
        }

        /**
         * Carries recallOR into the built item, which JSON parsing cannot do for this transient
         * field.
         */
        fun setRecallOR(recallOR: OperationResource?): Builder {
            this.recallOR = recallOR
            return this
        }

        fun setLocalReqId(localReqId: String?): Builder {
            this.localReqId = localReqId
            return this
        }

        /**
         * Exposure time is a Long, and 0 matches the constructor default.
         */
        fun setExposureDuration(exposureDuration: Long): Builder {
            this.exposureDuration = exposureDuration
            return this
        }

        fun setNpsUrl(npsUrl: String?): Builder {
            this.npsUrl = npsUrl
            return this
        }

        /**
         * The list is stored as given. Later changes to it are visible through
         * getFrequencyCtrlList() on any item built from it.
         */
        fun setFrequencyCtrlInfoList(
            frequencyCtrlInfoList: List<FrequencyCtrlInfo>?
        ): Builder {
            this.frequencyCtrlInfoList = frequencyCtrlInfoList
            return this
        }

        fun setDeliverType(deliverType: String?): Builder {
            this.deliverType = deliverType
            return this
        }

        fun setExposureEndTime(exposureEndTime: Long?): Builder {
            this.exposureEndTime = exposureEndTime
            return this
        }

        fun setQtyCtrlTime(qtyCtrlTime: Long?): Builder {
            this.qtyCtrlTime = qtyCtrlTime
            return this
        }

        /**
         * Delegates to the secondary constructor. The body properties of the new item start at
         * their initial values, such as index -1 and viewId "0".
         */
        fun build(): RecommendPermanent {
            return RecommendPermanent(this)
        }
    }
}
