/*
 * Adapts a scene card record to the IPermanent card contract, so that scene cards can be handled
 * like other permanent cards. Constructor fields hold the card metadata, and most accessor methods
 * return one of them, with a fallback when it is null. Many other members pass straight to the
 * interface's default implementations through super. Mutable state such as viewId, index, validity
 * and frequency flags lives outside the constructor and is set by callers after the object is
 * built.
 */
package com.hihonor.intelligent.feature.multi.scene.data.card

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentAbTestExpRule
import com.hihonor.intelligent.contract.card.permanent.IPermanentFreqCtrl
import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.hihonor.servicecore.utils.Logger
import java.util.Locale

/**
 * Being a data class, equals, hashCode and copy cover only these constructor parameters, so two
 * instances with different viewId, index or flags still compare equal, and copy resets those body
 * properties to their initial values.
 */
data class ScenePermanent(
    val cardId: String,
    val serviceId: String? = null,
    val type: String? = null,
    val sceneId: String? = null,
    val serviceKey: String? = null,
    val size: String? = null,
    /*卡片模板名*/
    val serviceName: String? = null,
    /*cardPkg包名*/
    val showPackageName: String? = null,
    val showUrl: String? = null,
    /*卡片包versionCode*/
    var versionCode: String? = null,
    /*卡片包的下载地址，加载卡片rpk地址*/
    var rpkDownloadUrl: String? = null,
    /*卡片包的下载状态*/
    var pstate: String? = null,
    val isAllowUpdate: String? = null,
    /*卡片平台最小版本号*/
    val minVersion: String? = null,
    /*卡片包最小安卓api版本号*/
    val minAndroidApiLevel: String? = null,
    /*卡片所需的平台最小版本号*/
    val minPlatformVersion: String? = null,
    val showImgUrl: String? = null,
    val brief: String? = null,
    val className: String? = null,
    val name: String? = null,
    val operateTime: Long? = null,
    val fingerPoint: String? = null,
    val message: String? = null,
    /*卡片名*/
    val cardName: String? = null,
    val instanceId: String? = null,
    val renderRequestId: String? = null,
    val sceneCardId: String = "",
    val cardInfoSize: String = "",
) : IPermanent {

    /**
     * Body properties like this one start null and are left out of data-class equality and copy.
     */
    override var distPkgName: String? = null
    override var isValidCard: Boolean? = null
    /**
     * Kept private and read or written only through getViewId and setViewId; toString also prints
     * it.
     */
    private var viewId: String? = null

    override fun getViewId(): String? = viewId

    override fun setViewId(viewId: String?) {
        this.viewId = viewId
    }
    /**
     * Computed once, when the object is constructed, from the constructor fields. For example,
     * serviceId "s1" and cardId "42" give "s1-SCENE-42", because cardId() adds the prefix. A null
     * serviceId becomes the text "null" through Kotlin's nullable string concatenation.
     * Reassigning the var does not recompute uniqueCardKey.
     */
    override var cardKey: String = serviceId() + "-" + cardId()
    /**
     * Adds cardSetId() and cardGroupId(), which come from the interface defaults here, after the
     * same serviceId and prefixed cardId used by cardKey.
     */
    override var uniqueCardKey: String = serviceId() + "-" +
            cardId() + "-" + cardSetId() + "-" + cardGroupId()
    /**
     * -1 until a position is assigned. cardIndex does not read this value.
     */
    override var index: Int = -1
    /**
     * Both flags start false, and callers set them after construction.
     */
    override var isFrequencyControl: Boolean = false
    override var isRecommendDialogAdd: Boolean = false

    /** 解析卡片平台最小版本号，为空或解析失败时返回-1 */
    override fun minVersion(): Long = try {
        if (minVersion.isNullOrBlank()) {
            -1
        } else {
            // Throws NumberFormatException for text such as "1.2" or "abc", which the catch turns
            // into -1. "1001" parses to 1001.
            minVersion.toLong()
        }
    } catch (e: Throwable) {
        -1
    }

    /**
     * Replaces the generated data-class toString with a shorter form that includes the private
     * viewId but leaves out URLs, ids and timing fields.
     */
    override fun toString(): String {
        return (
                "Permanent(cardId='" + this.cardId + "', cardName = '" + this.cardName + "', viewId=" +
                        this.viewId + ", serviceId=" + this.serviceId + ", type=" + this.type +
                        ", serviceKey=" + this.serviceKey + ", size=" + this.size + ", serviceName=" +
                        this.serviceName + ", versionCode = " + this.versionCode + ", minVersion=" +
                        this.minVersion + ", minAndroidApiLevel = " + this.minAndroidApiLevel +
                        ", isAllowUpdate=" + this.isAllowUpdate + " )"
                )
    }

    override fun adapterCardType(): String = super.adapterCardType()

    override fun appName(): String? = null

    /** 判断同一个卡片 */
    override fun areItemTheSame(newItem: IPermanent?): Boolean = super.areItemTheSame(newItem)

    /** 卡片标题描述 */
    override fun brief(): String? = brief

    /** 卡片ab实验信息 */
    override fun cardAbTestExpRule(): IPermanentAbTestExpRule? = super.cardAbTestExpRule()

    /** 分组id */
    override fun cardGroupId(): String? = super.cardGroupId()

    /** 卡片id */
    override fun cardId(): String = "SCENE-" + this.cardId

    /** 卡片名 */
    override fun cardName(): String? = this.cardName

    /** 卡片集id */
    override fun cardSetId(): String? = super.cardSetId()

    override fun cardSetStatus(): Int = super.cardSetStatus()

    /** 卡片来源 */
    override fun cardSource(): Int? = super.cardSource()

    override fun cardUid(): String? = super.cardUid()

    /**
     * Returns an empty string instead of null when no class name was supplied.
     */
    override fun className(): String = this.className ?: ""

    override fun classifyInfo(): String? = super.classifyInfo()

    override fun commercial(): Int = super.commercial()

    override fun commercialWeight(): Int = super.commercialWeight()

    /**
     * Only writes a debug log entry. Scene cards have no card set to convert.
     */
    override fun conversionCardSetToCardGroup() {
        Logger.d("conversionCardSetToCardGroup")
    }

    /** CP体系id */
    override fun cpId(): String? = super.cpId()

    /** CP体系名称 */
    override fun cpName(): String? = super.cpName()

    override fun exposureNum(): Int = super.exposureNum()

    override fun exposureTime(): Long = super.exposureTime()

    /** 卡片指纹 */
    override fun fingerPrint(): String? = this.fingerPoint

    /**
     * Frequency-control data comes entirely from the interface default, which this class does not
     * override.
     */
    override fun frequencyCtrlInfoList(): MutableList<IPermanentFreqCtrl> = super.frequencyCtrlInfoList()

    override val cardClickNum: Int get() = super.cardClickNum

    override val cardExposureAndClickTime: Long get() = super.cardExposureAndClickTime

    override val cardExposureNum: Int get() = super.cardExposureNum

    /**
     * Returns a constant -1 on every read, whatever index holds.
     */
    override val cardIndex: Int? get() = -1

    override val extraData: HashMap<String, Any>? get() = super.extraData

    override val operateRecordCardIds: MutableList<String>? get() = super.operateRecordCardIds

    override fun getPermanentCardSetCardIds(): MutableList<String>? =
        super.getPermanentCardSetCardIds()

    override fun getPermanentOriginalCardSetCardIds(): MutableList<String>? =
        super.getPermanentOriginalCardSetCardIds()

    override fun getStackId(): String? = super.getStackId()

    override fun getStackType(): String? = super.getStackType()

    override fun hosBizInfo(): String? = null

    override fun showUrl(): String? = this.showUrl

    /**
     * Returns a new empty list on each call, so scene cards show no menu entries.
     */
    override fun iPermanentMenu(): List<IPermanentMenu> = arrayListOf()

    /** 卡片是否允许更新 */
    override fun isAllowUpdateCard(): String? = this.isAllowUpdate

    override fun isAnchorCard(): Boolean = super.isAnchorCard()

    /** 判断是否是空卡片 */
    override fun isEmptyCardSet(): Boolean = super.isEmptyCardSet()

    /** 判断是否屏蔽操作 */
    override fun isOpShielded(): Boolean = super.isOpShielded()

    override fun isPermanentCard(): Boolean = super.isPermanentCard()

    /**
     * Falls back to an empty string when message is null.
     */
    override fun message(): String = this.message ?: ""

    /** 获取卡片最小的android api版本号 */
    override fun minAndroidApiLevel(): String? = this.minAndroidApiLevel

    /** 获取卡片最小版本号 */
    override fun minPlatformVersion() = this.minPlatformVersion

    /** 卡片类型 */
    override fun nativeServiceType(): String = this.serviceKey ?: "0"

    override fun newCardAnimationEnabled(): String? = null

    /** 卡片的运营描述 */
    override fun operateDesc(): String = ""

    override fun operateTime(): Long = super.operateTime()

    /** 卡片下载状态 */
    override fun pState(): String? = this.pstate

    /** 卡片包名 */
    override fun packageName(): String? = this.showPackageName

    /** 获取当前卡集的隐私等级 */
    override fun privacyLevel(): String? = super.privacyLevel()

    /** 卡片模板尺寸 */
    override fun realSize(): String = this.size ?: ""

    override fun recallListIndex(): Int? = super.recallListIndex()

    override fun recallOR(): OperationResource? = super.recallOR()

    override fun recallPackageName(): String? = super.recallPackageName()

    override fun recallTag(): String? = super.recallTag()

    /**
     * Null renderRequestId becomes an empty string.
     */
    override fun renderRequestId(): String = this.renderRequestId ?: ""

    /**
     * Delegates to the interface default and does not itself change isValidCard.
     */
    override fun resetValidCard() {
        super.resetValidCard()
    }

    /**
     * Mutable like versionCode and pstate, so callers can update the download address after a
     * package download.
     */
    override fun rpkDownloadUrl(): String? = this.rpkDownloadUrl

    override fun sceneId(): String? = this.sceneId

    override fun sceneName(): String? = super.sceneName()

    /**
     * Returns a fixed 0 for every scene card.
     */
    override fun scrollFlag(): Int = 0

    override fun serviceId(): String? = this.serviceId

    /** 获取卡片服务名 */
    override fun serviceName(): String? = this.serviceName

    override fun serviceUid(): String? = super.serviceUid()

    override fun simpleString(): String = super.simpleString()

    /** 卡片模板尺寸，默认M */
    override fun size(): String = this.size?.uppercase(Locale.ENGLISH) ?: "M"

    override fun stick(): Int = super.stick()

    /**  获取类型 */
    override fun type(): String = this.type ?: "3"

    /**
     * Reads the mutable versionCode, so it returns the latest value set after construction.
     */
    override fun versionCode(): String? = this.versionCode

    /**
     * Scene cards supply no weight and always return null.
     */
    override fun weight(): String? = null
}
