/*
 * Holds one card's description as a data class, filled either from JSON through a Moshi-generated
 * adapter or from the Builder, and exposes it through the IPermanent accessor methods, several of
 * which substitute defaults for missing values. Identity is the tuple of cardId, serviceId, type,
 * serviceKey and viewId, handled by hand-written equals and hashCode instead of the data-class
 * defaults. Top-level extension functions turn an instance into a subscription bean, two storage
 * entities and a SmartSpacePermanent, each copying only part of the fields. recallOR is marked
 * @Transient, so Moshi leaves it out of JSON and decoded instances get its null default.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentMenu
import java.util.Locale
import recall.LogMaskConfig
import com.squareup.moshi.JsonClass
import com.hihonor.intelligent.feature.permanent.data.network.model.CardSubscribeServiceCardBean
import unnamed.PermanentEntity
import unnamed.PermanentOperateEntity

/**
 * 智感卡片领域模型
 */
@JsonClass(generateAdapter = true)
data class Permanent(
    val cardId: String,
    val serviceId: String? = null,
    val type: String? = null,
    val serviceKey: String? = null,
    val size: String? = null,
    val serviceName: String? = null,
    val brief: String? = null,
    val needLogin: String? = null,
    val skipUrls: List<PermanentSkipUrls>? = null,
    val menus: List<PermanentMenus>? = null,
    val showImgUrl: String? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    val showUrl: String? = null,
    var versionCode: String? = null,
    var rpkDownloadUrl: String? = null,
    var minPlatformVersion: String? = null,
    internal var name: String? = null,
    var pstate: String? = null,
    val isAllowUpdate: String? = null,
    val fingerPrint: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val appName: String? = null,
    var operateDesc:  String? =  null,
    var operateTime:  Long? =  null,
    var cardIndex: Int? = null,
    var cardName: String? = null,
    var scrollFlag: Int? = 0,
    var cardSource: Int? = 0,
    var recallTag: String? = null,
    var recallPackageName: String? = null,
    var recallListIndex: Int? = null,
    var hosBizInfo: String? = null,
    @Transient var recallOR: OperationResource? = null,
    val classifyInfo: String? = null,
):IPermanent{
    override var isRecommendDialogAdd = false
    /**
     * Computed once at construction from the serviceId and cardId accessors; a null serviceId is
     * concatenated as the text "null", so serviceId "s1" with cardId "c9" gives "s1-c9" and no
     * serviceId gives "null-c9". Because it lives in the class body, copy() recomputes it from the
     * copy's values.
     */
    override var cardKey: String = serviceId()+"-"+cardId()
    /**
     * Assigned after construction yet part of equals and hashCode, so setting it changes an
     * instance's hash; copy() resets it to null because body properties are re-initialised by the
     * primary constructor.
     */
    override var viewId: String? = null
    /**
     * A null cardIndex is reported as -2, a value distinct from the -1 starting value of index
     * below.
     */
    override fun getCardIndex() =cardIndex ?: -2
    override var distPkgName: String? = null
    /**
     * Starts at -1 until a caller assigns a position.
     */
    override var index: Int = -1
    override var isAdvertisementAdd = false
    /**
     * Compares only cardId, serviceId, type, serviceKey and viewId, so two cards that differ in
     * name, size, URLs or recall fields are still equal; the javaClass check keeps other
     * IPermanent implementations from ever matching.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Permanent

        if (cardId != other.cardId) return false
        if (serviceId != other.serviceId) return false
        if (type != other.type) return false
        if (serviceKey != other.serviceKey) return false
        if (viewId!= other.viewId) return false

        return true
    }

    /**
     * Mixes the same five fields as equals with the usual 31 multiplier and 0 for nulls, which
     * keeps equal objects at equal hashes; add or drop a field in both methods together.
     */
    override fun hashCode(): Int {
        var result = cardId.hashCode()
        result = 31 * result + (serviceId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        result = 31 * result + (viewId?.hashCode() ?: 0)
        return result
    }

    /**
     * Parses the minVersion string to a Long, returning -1 for null, empty or blank text and also
     * for text that is not a whole number, because the NumberFormatException from toLong is
     * caught. For example "120" gives 120, "  " gives -1 and "1.2" gives -1.
     */
    override fun minVersion(): Long {
        return minVersion.let {
            try {
                // A true isNullOrBlank result becomes null through takeIf, which sends the elvis
                // to -1; false passes through to the parse.
                it.isNullOrBlank().takeIf { isNullOr ->
                    isNullOr.not()
                }?.let {
                    minVersion?.toLong()
                } ?: -1
            }catch(t: Throwable){
                -1L
            }
        }
    }

    override fun appName() = appName

    override fun brief() = brief

    override fun cardId() = cardId

    // Falls back to the name when no card name is set
    override fun cardName() = if (cardName.isNullOrEmpty()) name else cardName

    override fun cardSource() = cardSource

    /**
     * A missing class name yields an empty string rather than null, unlike packageName, which
     * passes null through.
     */
    override fun className() = showClassName ?: ""

    override fun classifyInfo() = classifyInfo

    override fun fingerPrint() = fingerPrint

    override fun hosBizInfo() = hosBizInfo

    /**
     * Returns the menus list itself typed as the interface list, which compiles because List is
     * covariant and each PermanentMenus is an IPermanentMenu.
     */
    override fun iPermanentMenu(): List<IPermanentMenu>? = menus

    override fun isAllowUpdateCard() = isAllowUpdate

    override fun minAndroidApiLevel() = minAndroidApiLevel

    override fun minPlatformVersion() = minPlatformVersion

    /**
     * A missing serviceKey is reported as "0".
     */
    override fun nativeServiceType() = serviceKey ?: "0"

    override fun operateTime() = operateTime

    override fun pState() = pstate

    override fun packageName() = showPackageName

    override fun recallListIndex() = recallListIndex

    override fun recallOR() = recallOR

    override fun recallPackageName() = recallPackageName

    override fun recallTag() = recallTag

    override fun rpkDownloadUrl() = rpkDownloadUrl

    override fun scrollFlag() = scrollFlag

    override fun serviceId() = serviceId

    override fun serviceName() = serviceName

    override fun showImgUrl() = showImgUrl

    override fun showUrl() = showUrl

    /**
     * Uppercases with an English locale so "m" becomes "M" whatever the device locale is; a
     * missing size is reported as "M".
     */
    override fun size() = size?.uppercase(Locale.ENGLISH) ?: "M"

    /**
     * A missing type is reported as "1".
     */
    override fun type() = type ?: "1"

    override fun versionCode() = versionCode

    override fun toString(): String {
        // When masking is on, showUrl and rpkDownloadUrl are replaced with asterisks while every
        // other field prints as is; both branches print the raw fields, not the defaulted accessor
        // values.
        return if (LogMaskConfig.isMaskEnabled()) {
            "Permanent(cardId='$cardId', cardName = '$cardName', viewId=$viewId, serviceId=$serviceId, type=$type, " +
                    "serviceKey=$serviceKey, size=$size, serviceName='$serviceName', versionCode = $versionCode, " +
                    "showClassName=$showClassName, showPackageName = $showPackageName, showUrl = ******, " +
                    "minVersion=$minVersion, minAndroidApiLevel = $minAndroidApiLevel, isAllowUpdate=$isAllowUpdate, " +
                    "fingerPrint=$fingerPrint, rpkDownloadUrl=******, recallTag=$recallTag, " +
                    "recallPackageName = $recallPackageName, recallListIndex = $recallListIndex" +
                    "hosBizInfo = $hosBizInfo, minPlatformVersion=$minPlatformVersion, classifyInfo=$classifyInfo)"
        } else {
            "Permanent(cardId='$cardId', cardName = '$cardName', viewId=$viewId, serviceId=$serviceId, type=$type, " +
                    "serviceKey=$serviceKey, size=$size, serviceName='$serviceName', versionCode = $versionCode, " +
                    "showClassName=$showClassName, showPackageName = $showPackageName, showUrl = $showUrl, " +
                    "minVersion=$minVersion, minAndroidApiLevel = $minAndroidApiLevel, isAllowUpdate=$isAllowUpdate, " +
                    "fingerPrint=$fingerPrint, rpkDownloadUrl=$rpkDownloadUrl, recallTag=$recallTag, " +
                    "recallPackageName = $recallPackageName, recallListIndex = $recallListIndex" +
                    "hosBizInfo = $hosBizInfo, minPlatformVersion=$minPlatformVersion, classifyInfo=$classifyInfo)"
        }
    }

    /**
     * Mutable collector of the same fields as the primary constructor, with chainable setters that
     * return the builder itself via apply. cardId defaults to "0" here, while the primary
     * constructor requires it.
     */
    class Builder {
        var cardId: String = "0"
        var serviceId: String? = null
        var type: String? = null
        var serviceKey: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var needLogin: String? = null
        var skipUrls: List<PermanentSkipUrls>? = null
        var menus: List<PermanentMenus>? = null
        var showImgUrl: String? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var showUrl: String? = null
        var versionCode: String? = null
        var rpkDownloadUrl: String? = null
        var minPlatformVersion: String? = null
        var name: String? = null
        var pstate: String? = null
        var isAllowUpdate: String? = null
        var fingerPrint: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var appName: String? = null
        var operateDesc: String? =  null
        var operateTime: Long? =  null
        var cardIndex: Int? = null
        /**
         * cardName has no set method; assign this property directly before build.
         */
        var cardName: String? = null
        var scrollFlag: Int? = 0
        /**
         * cardSource likewise has no set method and stays 0 unless assigned directly.
         */
        var cardSource: Int? = 0
        var recallTag: String? = null
        var recallPackageName: String? = null
        var recallListIndex: Int? = null
        var hosBizInfo: String? = null
        var recallOR: OperationResource? = null
        var classifyInfo: String? = null

        fun setCardId(cardId: String) =
            apply { this.cardId = cardId }

        fun setServiceId(serviceId: String?) =
            apply { this.serviceId = serviceId }

        fun setType(type: String?) =
            apply { this.type = type }

        fun setServiceKey(serviceKey: String?) =
            apply { this.serviceKey = serviceKey }

        fun setSize(size: String?) =
            apply { this.size = size }

        fun setServiceName(serviceName: String?) =
            apply { this.serviceName = serviceName }

        fun setBrief(brief: String?) =
            apply { this.brief = brief }

        fun setNeedLogin(needLogin: String?) =
            apply { this.needLogin = needLogin }

        fun setSkipUrls(skipUrls: List<PermanentSkipUrls>?) =
            apply { this.skipUrls = skipUrls }

        fun setMenus(menus: List<PermanentMenus>?) =
            apply { this.menus = menus }

        fun setShowImgUrl(showImgUrl: String?) =
            apply { this.showImgUrl = showImgUrl }

        fun setShowPackageName(showPackageName: String?) =
            apply { this.showPackageName = showPackageName }

        fun setShowClassName(showClassName: String?) =
            apply { this.showClassName = showClassName }

        fun setShowUrl(showUrl: String?) =
            apply { this.showUrl = showUrl }

        fun setVersionCode(versionCode: String?) =
            apply { this.versionCode = versionCode }

        fun setRpkDownloadUrl(rpkDownloadUrl: String?) =
            apply { this.rpkDownloadUrl = rpkDownloadUrl }

        fun setMinPlatformVersion(minPlatformVersion: String?) =
            apply { this.minPlatformVersion = minPlatformVersion }

        fun setName(name: String?) =
            apply { this.name = name }

        fun setPstate(pstate: String?) =
            apply { this.pstate = pstate }

        fun setIsAllowUpdate(isAllowUpdate: String?) =
            apply { this.isAllowUpdate = isAllowUpdate }

        fun setFingerPrint(fingerPrint: String?) =
            apply { this.fingerPrint = fingerPrint }

        fun setMinVersion(minVersion: String?) =
            apply { this.minVersion = minVersion }

        fun setMinAndroidApiLevel(minAndroidApiLevel: String?) =
            apply { this.minAndroidApiLevel = minAndroidApiLevel }

        fun setAppName(appName: String?) =
            apply { this.appName = appName }

        fun setOperateDesc(operateDesc: String?) =
            apply { this.operateDesc = operateDesc }

        fun setOperateTime(operateTime: Long?) =
            apply { this.operateTime = operateTime }

        fun setCardIndex(cardIndex: Int?) =
            apply { this.cardIndex = cardIndex }

        fun setScrollFlag(scrollFlag: Int?) =
            apply { this.scrollFlag = scrollFlag }

        fun setRecallTag(recallTag: String?) =
            apply { this.recallTag = recallTag }

        fun setRecallPackageName(recallPackageName: String?) =
            apply { this.recallPackageName = recallPackageName }

        fun setRecallListIndex(recallListIndex: Int?) =
            apply { this.recallListIndex = recallListIndex }

        fun setHosBizInfo(hosBizInfo: String?) =
            apply { this.hosBizInfo = hosBizInfo }

        fun setRecallOR(recallOR: OperationResource?) =
            apply { this.recallOR = recallOR }

        fun setClassifyInfo(classifyInfo: String?) =
            apply { this.classifyInfo = classifyInfo }

        /**
         * Passes the builder to the private constructor, which copies every builder field one to
         * one; reassigning builder vars after build does not change the built instance.
         */
        fun build() = Permanent(this)
    }

    /**
     * Delegates to the primary constructor, so the body properties (cardKey, viewId, index and the
     * two flags) get their usual initial values here too.
     */
    private constructor(builder: Builder) : this(
        cardId = builder.cardId,
        serviceId = builder.serviceId,
        type = builder.type,
        serviceKey = builder.serviceKey,
        size = builder.size,
        serviceName = builder.serviceName,
        brief = builder.brief,
        needLogin = builder.needLogin,
        skipUrls = builder.skipUrls,
        menus = builder.menus,
        showImgUrl = builder.showImgUrl,
        showPackageName = builder.showPackageName,
        showClassName = builder.showClassName,
        showUrl = builder.showUrl,
        versionCode = builder.versionCode,
        rpkDownloadUrl = builder.rpkDownloadUrl,
        minPlatformVersion = builder.minPlatformVersion,
        name = builder.name,
        pstate = builder.pstate,
        isAllowUpdate = builder.isAllowUpdate,
        fingerPrint = builder.fingerPrint,
        minVersion = builder.minVersion,
        minAndroidApiLevel = builder.minAndroidApiLevel,
        appName = builder.appName,
        operateDesc = builder.operateDesc,
        operateTime = builder.operateTime,
        cardIndex = builder.cardIndex,
        cardName = builder.cardName,
        scrollFlag = builder.scrollFlag,
        cardSource = builder.cardSource,
        recallTag = builder.recallTag,
        recallPackageName = builder.recallPackageName,
        recallListIndex = builder.recallListIndex,
        hosBizInfo = builder.hosBizInfo,
        recallOR = builder.recallOR,
        classifyInfo = builder.classifyInfo
    )
}

/**
 * The bean takes only cardId and serviceId, with a missing serviceId sent as an empty string.
 */
fun Permanent.toCardSubscribeServiceBean(): CardSubscribeServiceCardBean {
    return CardSubscribeServiceCardBean(cardId, serviceId ?: "")
}

/**
 * Maps to the storage entity column by column; skipUrls and menus are stored as their list
 * toString() text, scrollFlag goes into the service_cardId column, and recallTag,
 * recallPackageName, recallListIndex, hosBizInfo, recallOR, viewId and the other body properties
 * are not carried over.
 */
fun Permanent.toEntity(): PermanentEntity {
    return PermanentEntity(
        cardId = cardId,
        serviceId = serviceId,
        type = type,
        key = serviceKey,
        cardSize = size,
        serviceName = serviceName,
        brief = brief,
        need_login = needLogin,
        skipUrls = skipUrls?.toString(),
        menus = menus?.toString(),
        showImgUrl = showImgUrl,
        showPackageName = showPackageName,
        showClassName = showClassName,
        showUrl = showUrl,
        versionCode = versionCode,
        rpkDownloadUrl = rpkDownloadUrl,
        minPlatformVersion = minPlatformVersion,
        name = name,
        pstate = pstate,
        isAllowUpdate = isAllowUpdate,
        fingerPrint = fingerPrint,
        minVersion = minVersion,
        minAndroidApiLevel = minAndroidApiLevel,
        appName = appName,
        operateDesc = operateDesc,
        operateTime = operateTime,
        cardIndex = cardIndex,
        cardName = cardName,
        service_cardId = scrollFlag,
        cardSource = cardSource,
        classifyInfo = classifyInfo,
    )
}

/**
 * Uses the same mapping as toEntity into the operate entity, including scrollFlag into
 * service_cardId and the toString() text of the lists; keep the two in step when fields change.
 */
fun Permanent.toOperateEntity(): PermanentOperateEntity {
    return PermanentOperateEntity(
        cardId = cardId,
        serviceId = serviceId,
        type = type,
        key = serviceKey,
        cardSize = size,
        serviceName = serviceName,
        brief = brief,
        need_login = needLogin,
        skipUrls = skipUrls?.toString(),
        menus = menus?.toString(),
        showImgUrl = showImgUrl,
        showPackageName = showPackageName,
        showClassName = showClassName,
        showUrl = showUrl,
        versionCode = versionCode,
        rpkDownloadUrl = rpkDownloadUrl,
        minPlatformVersion = minPlatformVersion,
        name = name,
        pstate = pstate,
        isAllowUpdate = isAllowUpdate,
        fingerPrint = fingerPrint,
        minVersion = minVersion,
        minAndroidApiLevel = minAndroidApiLevel,
        appName = appName,
        operateDesc = operateDesc,
        operateTime = operateTime,
        cardIndex = cardIndex,
        cardName = cardName,
        service_cardId = scrollFlag,
        cardSource = cardSource,
        classifyInfo = classifyInfo,
    )
}

/**
 * Copies only five raw fields; type and size are taken as stored, so here they may be null or
 * lowercase, unlike the type() and size() accessors, which default and uppercase.
 */
fun Permanent.toSmartSpacePermanent(): SmartSpacePermanent {
    return SmartSpacePermanent(
        type = type,
        size = size,
        packageName = showPackageName,
        className = showClassName,
        serviceKey = serviceKey
    )
}
