/*
 * Wraps one scene card's server fields as an IPermanent card. Most overrides return a field as is,
 * substitute a fixed default when the field is null, or defer to the interface's own default. The
 * constructor fields define identity through equals and hashCode. State declared in the body
 * (preloading flag, view id, keys, index, validity) is left out of that identity and can change
 * freely. versionCode, rpkDownloadUrl and pstate are vars that do count toward the hash.
 */
package com.hihonor.intelligent.feature.scene2.domain.model.sg

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentFreqCtrl
import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.hihonor.servicecore.utils.Logger
import java.util.Locale

/**
 * @param cardId 右链cardId
 * @param serviceId 右链serviceId
 * @param type 服务类型
 * @param sceneId 场景id
 * @param serviceKey 场景key
 * @param size 卡片尺寸
 * @param serviceName 服务名称
 * @param showPackageName 显示包名
 * @param showUrl 显示url
 * @param versionCode 版本号
 * @param rpkDownloadUrl rpk地址
 * @param pstate 是否上架
 * @param isAllowUpdate 是否允许更新
 * @param minVersion 最小版本号
 * @param minAndroidApiLevel 最小安卓版本
 * @param minPlatformVersion 最小平台版本
 * @param showImgUrl 显示图片
 * @param brief 简介
 * @param className 类名
 * @param name 服务名
 * @param operateTime 操作时间
 * @param fingerPoint 指纹码
 * @param message 卡片内容
 * @param cardName 卡片名
 */
data class ScenePermanent(
    val cardId: String,
    val serviceId: String? = null,
    val type: String? = null,
    val sceneId: String? = null,
    val serviceKey: String? = null,
    val size: String? = null,
    val serviceName: String? = null,
    val showPackageName: String? = null,
    val showUrl: String? = null,
    var versionCode: String? = null,
    var rpkDownloadUrl: String? = null,
    var pstate: String? = null,
    val isAllowUpdate: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val minPlatformVersion: String? = null,
    val showImgUrl: String? = null,
    val brief: String? = null,
    val className: String? = null,
    val name: String? = null,
    val operateTime: Long? = null,
    val fingerPoint: String? = null,
    val message: String? = null,
    val cardName: String? = null
) : IPermanent {

    /**
     * Mutable flag that starts false. It is not part of equals, hashCode or toString, so flipping
     * it never changes the object's identity.
     */
    var isPreLoading: Boolean = false

    /**
     * The raw field stays unprefixed. Only this accessor adds the "SCENE-" prefix, so cardId "101"
     * yields "SCENE-101", while equals and hashCode compare the bare "101".
     */
    override fun cardId() = "SCENE-$cardId"

    override fun cpId(): String? {
        return super.cpId()
    }

    override fun cpName(): String? {
        return super.cpName()
    }

    override fun sceneId() = sceneId

    override fun cardName() = cardName

    override fun serviceId() = serviceId

    override fun cardUid() = super.cardUid()

    /**
     * A null type is reported as "3". Equality still compares the raw field, so two cards with
     * type null and type "3" give the same type() but are not equal.
     */
    override fun type() = type ?: "3"

    override fun versionCode() = versionCode

    override fun weight(): String? {
        return null
    }

    /**
     * Never returns null. A missing className becomes an empty string.
     */
    override fun className() = className ?: ""

    override fun packageName() = showPackageName

    override fun recallListIndex(): Int? {
        return super.recallListIndex()
    }

    override fun recallTag(): String? {
        return super.recallTag()
    }

    override fun brief() = brief

    override fun isAnchorCard(): Boolean {
        return super.isAnchorCard()
    }

    override fun renderRequestId(): String {
        return super.renderRequestId()
    }

    override fun privacyLevel(): String? {
        return super.privacyLevel()
    }

    override fun simpleString(): String {
        return super.simpleString()
    }

    override fun isPermanentCard(): Boolean {
        return super.isPermanentCard()
    }

    override fun commercialWeight() = super.commercialWeight()

    /**
     * Performs no conversion; it only writes a debug log line.
     */
    override fun conversionCardSetToCardGroup() {
        Logger.d("conversionCardSetToCardGroup")
    }

    override fun classifyInfo(): String? {
        return super.classifyInfo()
    }

    override fun isEmptyCardSet(): Boolean {
        return super.isEmptyCardSet()
    }

    override fun isOpShielded(): Boolean {
        return super.isOpShielded()
    }

    override fun cardSetId(): String? {
        return super.cardSetId()
    }

    override fun cardGroupId(): String? {
        return super.cardGroupId()
    }

    override fun commercial(): Int {
        return super.commercial()
    }

    override fun stick(): Int {
        return super.stick()
    }

    /**
     * Settable from outside and not part of equality or hashing.
     */
    override var distPkgName: String? = null

    override fun appName(): String? {
        return null
    }

    override fun getStackType(): String? = super.getStackType()

    override fun cardSetStatus(): Int {
        return super.cardSetStatus()
    }

    /**
     * Compares every constructor field one by one, matching what a data class would generate. Body
     * state such as viewId, isPreLoading, cardKey and index is ignored, so two cards differing
     * only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScenePermanent) return false

        if (cardId != other.cardId) return false
        if (serviceId != other.serviceId) return false
        if (type != other.type) return false
        if (sceneId != other.sceneId) return false
        if (serviceKey != other.serviceKey) return false
        if (size != other.size) return false
        if (serviceName != other.serviceName) return false
        if (showPackageName != other.showPackageName) return false
        if (showUrl != other.showUrl) return false
        if (versionCode != other.versionCode) return false
        if (rpkDownloadUrl != other.rpkDownloadUrl) return false
        if (pstate != other.pstate) return false
        if (isAllowUpdate != other.isAllowUpdate) return false
        if (minVersion != other.minVersion) return false
        if (minAndroidApiLevel != other.minAndroidApiLevel) return false
        if (minPlatformVersion != other.minPlatformVersion) return false
        if (showImgUrl != other.showImgUrl) return false
        if (brief != other.brief) return false
        if (className != other.className) return false
        if (name != other.name) return false
        if (operateTime != other.operateTime) return false
        if (fingerPoint != other.fingerPoint) return false
        if (message != other.message) return false
        if (cardName != other.cardName) return false

        return true
    }

    /**
     * Combines the same fields as equals, using the usual multiply-by-31 scheme with 0 for a null
     * field. Reassigning versionCode, rpkDownloadUrl or pstate changes the hash, so do not mutate
     * them while the object is a key in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = cardId.hashCode()
        result = 31 * result + (serviceId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (sceneId?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + (showPackageName?.hashCode() ?: 0)
        result = 31 * result + (showUrl?.hashCode() ?: 0)
        result = 31 * result + (versionCode?.hashCode() ?: 0)
        result = 31 * result + (rpkDownloadUrl?.hashCode() ?: 0)
        result = 31 * result + (pstate?.hashCode() ?: 0)
        result = 31 * result + (isAllowUpdate?.hashCode() ?: 0)
        result = 31 * result + (minVersion?.hashCode() ?: 0)
        result = 31 * result + (minAndroidApiLevel?.hashCode() ?: 0)
        result = 31 * result + (minPlatformVersion?.hashCode() ?: 0)
        result = 31 * result + (showImgUrl?.hashCode() ?: 0)
        result = 31 * result + (brief?.hashCode() ?: 0)
        result = 31 * result + (className?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (operateTime?.hashCode() ?: 0)
        result = 31 * result + (fingerPoint?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (cardName?.hashCode() ?: 0)
        return result
    }

    /**
     * Evaluated once, when the object is created, after the constructor fields are set. It never
     * tracks later changes. For example, serviceId "s1" and cardId "7" give "s1-SCENE-7"; a null
     * serviceId appears as the text "null".
     */
    override var cardKey: String = "${serviceId()}-${cardId()}"

    /**
     * Built the same way, with the interface-default cardSetId() and cardGroupId() appended. Any
     * null among them is embedded as "null".
     */
    override var uniqueCardKey: String = "${serviceId()}-${cardId()}-${cardSetId()}-${cardGroupId()}"

    override var isFrequencyControl: Boolean = false

    override var isRecommendDialogAdd: Boolean = false

    /**
     * Starts at -1 and is writable, but cardIndex below does not read it.
     */
    override var index: Int = -1

    override fun exposureNum(): Int {
        return super.exposureNum()
    }

    override fun exposureTime(): Long {
        return super.exposureTime()
    }

    override fun frequencyCtrlInfoList(): MutableList<IPermanentFreqCtrl> {
        return super.frequencyCtrlInfoList()
    }

    /**
     * Always -1, independent of the index property.
     */
    override val cardIndex: Int
        get() = -1

    override val extraData: java.util.HashMap<String, Any>?
        get() = super.extraData

    override val cardClickNum: Int
        get() = super.cardClickNum

    override val cardExposureNum: Int
        get() = super.cardExposureNum

    override val cardExposureAndClickTime: Long
        get() = super.cardExposureAndClickTime

    override fun getStackId(): String? = super.getStackId()

    override val operateRecordCardIds: MutableList<String>?
        get() = super.operateRecordCardIds

    override fun getPermanentOriginalCardSetCardIds(): MutableList<String>? = super.getPermanentOriginalCardSetCardIds()

    override fun getPermanentCardSetCardIds(): MutableList<String>? = super.getPermanentCardSetCardIds()

    override fun areItemTheSame(permanent: IPermanent?) =
        super.areItemTheSame(permanent)

    override fun serviceName() = serviceName

    /**
     * Returns the size exactly as received, or an empty string. size() instead normalizes the case
     * and defaults to "M".
     */
    override fun realSize() = size ?: ""

    override fun adapterCardType() =
        super.adapterCardType()

    override fun sceneName() = super.sceneName()

    override fun serviceUid() = super.serviceUid()

    override fun message() = message ?: ""

    /**
     * Reports serviceKey as the native service type, falling back to "0" when it is absent.
     */
    override fun nativeServiceType() = serviceKey ?: "0"

    /**
     * Passes the raw string through without converting it to a boolean.
     */
    override fun isAllowUpdateCard() = isAllowUpdate

    override fun minAndroidApiLevel() = minAndroidApiLevel

    override fun minPlatformVersion() = minPlatformVersion

    /**
     * Parses the string form. Null or blank gives -1, and "12" gives 12. A value like "1.2" throws
     * NumberFormatException, which runCatching swallows, so the method falls through to -1L. The
     * returns inside the lambda exit minVersion itself because runCatching is inline.
     */
    override fun minVersion(): Long {
        kotlin.runCatching {
            if (minVersion.isNullOrBlank()) return -1
            return minVersion.toLong()
        }
        return -1L
    }

    override fun cardSource() = super.cardSource()

    /**
     * Uppercasing with Locale.ENGLISH keeps the result independent of the device language, so "m"
     * becomes "M". A null size defaults to "M".
     */
    override fun size() = size?.uppercase(Locale.ENGLISH) ?: "M"

    override fun pState() = pstate

    override fun newCardAnimationEnabled(): String? {
        return null
    }

    override fun recallOR() = super.recallOR()

    override fun resetValidCard() {
        super.resetValidCard()
    }

    override fun cardAbTestExpRule() = super.cardAbTestExpRule()

    override fun hosBizInfo(): String? {
        return null
    }

    /**
     * Backed by the fingerPoint field.
     */
    override fun fingerPrint(): String? {
        return fingerPoint
    }

    override fun rpkDownloadUrl() = rpkDownloadUrl

    override fun scrollFlag(): Int {
        return 0
    }

    /**
     * Returns a new empty list on each call, so this card exposes no menu entries.
     */
    override fun iPermanentMenu(): List<IPermanentMenu> {
        return arrayListOf()
    }

    override fun operateDesc(): String {
        return ""
    }

    /**
     * The result comes from the interface default; the operateTime constructor value is not read
     * here.
     */
    override fun operateTime() = super.operateTime()

    override fun showImgUrl() = showImgUrl

    override fun showUrl() = showUrl

    /**
     * Held only in memory and set through setViewId. It shows up in toString but not in equality.
     */
    private var viewId: String? = null

    override fun getViewId(): String? = viewId

    override fun setViewId(viewId: String?) {
        this.viewId = viewId
    }
    override var isValidCard: Boolean? = null

    /**
     * Prints a subset of fields for logging, under the label "Permanent". cardId is shown without
     * the "SCENE-" prefix, and many fields such as URLs and message are omitted.
     */
    override fun toString(): String {
        return "Permanent(" +
            "cardId='$cardId', " +
            "cardName = '$cardName', " +
            "viewId=$viewId, " +
            "serviceId=$serviceId, " +
            "type=$type, " +
            "serviceKey=$serviceKey, " +
            "size=$size, " +
            "serviceName=$serviceName, " +
            "versionCode = $versionCode, " +
            "minVersion=$minVersion, " +
            "minAndroidApiLevel = $minAndroidApiLevel, " +
            "isAllowUpdate=$isAllowUpdate" +
            " )"
    }
}
