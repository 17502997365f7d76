/*
 * Holds one recommend-dialog card, read from JSON by a Moshi-generated adapter, and exposes it
 * through IRecommendDialogPermanent, turning missing fields into fixed defaults. Most interface
 * methods return a constructor field directly; the rest supply constants or values derived from
 * those fields. Keys, the checked state and the view id are mutable properties that callers set
 * after parsing. Equality and hashing use only five identifying fields, and toString hides URLs
 * when anonymous logging is on.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import androidx.databinding.ObservableField
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.squareup.moshi.JsonClass
import java.util.Locale

/**
 * description：数字管家新接口创建的涉及推荐弹窗相关bean数据
 */
@JsonClass(generateAdapter = true)
public data class RecommendDialogPermanent(
    val cardId: String? = null,
    val serviceId: String? = null,
    val type: String? = null,
    val serviceKey: String? = null,
    val size: String? = null,
    val serviceName: String? = null,
    val brief: String? = null,
    val menus: List<RecommendDialogMenus>? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    val showUrl: String? = null,
    var versionCode: String? = null,
    var rpkDownloadUrl: String? = null,
    var minPlatformVersion: String? = null,
    var name: String? = null,
    var pstate: String? = null, //卡片安装状态
    val minVersion: String? = null,  //卡片包的最低版本，已数字形式表示
    val minAndroidApiLevel: String? = null,   //卡片包适配的最低系统版本API LEVEL
    val appName: String? = null,
    val cardName: String? = null,
    var scrollFlag: Int? = 0,
    val previewImg: String? = null
) : IRecommendDialogPermanent {
    override fun iPermanentMenu(): List<IPermanentMenu>? = menus

    /**
     * A missing type is reported as "1".
     */
    override fun type(): String = type ?: "1"

    override fun serviceId(): String? = serviceId

    /**
     * The native service type comes from serviceKey and falls back to "0".
     */
    override fun nativeServiceType(): String = serviceKey ?: "0"

    /**
     * The value is uppercased with the English locale so results do not depend on device language:
     * "m" gives "M" and null gives "M". realSize keeps the raw value, or "" for null.
     */
    override fun size(): String = size?.uppercase(Locale.ENGLISH) ?: "M"

    override fun realSize(): String = size ?: ""

    override fun serviceName(): String? = serviceName

    override fun cardId(): String = cardId ?: ""

    override fun cardName(): String? = cardName

    override fun className(): String = showClassName ?: ""

    override fun packageName(): String? = showPackageName

    override fun showUrl(): String? = showUrl

    override fun versionCode(): String? = versionCode

    // The recommend dialog's JSON carries no render, finger print, update or HOS fields.
    override fun fingerPrint(): String? = null

    override fun isAllowUpdateCard(): String? = null

    override fun message(): String = ""

    override fun renderRequestId(): String = ""

    override fun hosBizInfo(): String? = null

    override fun rpkDownloadUrl(): String? = rpkDownloadUrl

    override fun minPlatformVersion(): String? = minPlatformVersion

    override fun pState(): String? = pstate

    /**
     * A null or blank value gives -1L. Otherwise the result is whatever NumberUtils.toLongSafely
     * returns, with a null result also becoming -1L. Any throwable is caught and mapped to -1L, so
     * callers never see an exception here.
     */
    override fun minVersion(): Long {
        return try {
            if (minVersion != null && !minVersion.isBlank()) {
                NumberUtils.toLongSafely(minVersion) ?: -1L
            } else {
                -1L
            }
        } catch (e: Throwable) {
            -1L
        }
    }

    override fun minAndroidApiLevel(): String? = minAndroidApiLevel

    override fun appName(): String? = appName

    override fun brief(): String? = brief

    override fun conversionCardSetToCardGroup() {
        Logger.Companion
    }

    override fun weight(): String? = null

    override fun newCardAnimationEnabled(): String? = null

    override fun scrollFlag(): Int = scrollFlag ?: 0

    /**
     * Kotlin's toString on a null reference yields the text "null", so an absent previewImg comes
     * back as "null", not as "".
     */
    override fun previewImg(): String = previewImg.toString()

    override var index: Int = -1
    override var isFrequencyControl = false

    /**
     * Each card starts checked. The ObservableField lets bound views react when the flag changes.
     */
    override var isChecked: ObservableField<Boolean> = ObservableField(true)

    override fun operateDesc(): String = "no"

    /**
     * Built once, at construction, from the ids. If serviceId is "s1" and cardId is null, the key
     * is "s1-".
     */
    override var cardKey: String = "${serviceId()}-${cardId()}"
    override var isRecommendDialogAdd: Boolean = false
    override var distPkgName: String? = null
    /**
     * The JvmName overrides stop this property's generated accessors from clashing with the
     * explicit getViewId and setViewId overrides below, which have the same JVM signatures.
     */
    @get:JvmName("getViewIdValue") @set:JvmName("setViewIdValue") var viewId: String? = null

    override fun getViewId(): String? = viewId

    override fun setViewId(viewId: String?) {
        this.viewId = viewId
    }
    /**
     * Four ids are joined with dashes when the object is created. Later changes to any of them are
     * not reflected.
     */
    override var uniqueCardKey: String = "${serviceId()}-${cardId()}-${cardSetId()}-${cardGroupId()}"

    /**
     * Stays null until a caller decides whether the card is valid.
     */
    override var isValidCard: Boolean? = null
    override fun toString(): String {
        // In anonymous mode, showUrl is masked and rpkDownloadUrl is left out.
        return if (BuildConfigEx.isAnonLog()) {
            // 匿名用户, 不打印敏感参数
            "RecommendPermanent(cardId='$cardId', cardName = '$cardName', previewImg=$previewImg, " +
                    "serviceId=$serviceId, type=$type, serviceKey=$serviceKey, " +
                    "size=$size, serviceName='$serviceName', versionCode = $versionCode, " +
                    "showClassName=$showClassName, showPackageName = $showPackageName, " +
                    "showUrl = ******, " +
                    "minVersion=$minVersion, minAndroidApiLevel = $minAndroidApiLevel, " +
                    "isChecked=${isChecked.get()})"
        } else {
            "RecommendPermanent(cardId='$cardId', cardName = '$cardName', previewImg=$previewImg, " +
                    "serviceId=$serviceId, type=$type, serviceKey=$serviceKey, " +
                    "size=$size, serviceName='$serviceName', versionCode = $versionCode, " +
                    "showClassName=$showClassName, showPackageName = $showPackageName, " +
                    "showUrl = $showUrl, " +
                    "minVersion=$minVersion, minAndroidApiLevel = $minAndroidApiLevel, " +
                    "rpkDownloadUrl=$rpkDownloadUrl, isChecked=${isChecked.get()})"
        }
    }

    /**
     * Two cards are equal when cardId, serviceId, type, serviceKey and previewImg all match.
     * Mutable state such as isChecked, index or versionCode is ignored, so copies that differ only
     * in check state compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecommendDialogPermanent
        if (cardId != other.cardId) return false
        if (serviceId != other.serviceId) return false
        if (type != other.type) return false
        if (serviceKey != other.serviceKey) return false
        if (previewImg != other.previewImg) return false
        return true
    }

    /**
     * Hashes the same five fields as equals, with 31 as the multiplier and 0 for null, so equal
     * cards always share a hash code.
     */
    override fun hashCode(): Int {
        var result = cardId?.hashCode() ?: 0
        result = 31 * result + (serviceId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        result = 31 * result + (previewImg?.hashCode() ?: 0)
        return result
    }
}
