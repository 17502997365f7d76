/*
 * Represents a smart-space permanent card as a Moshi-serializable data class that satisfies
 * IPermanent. It maps its widget, type, size and service fields onto the interface getters. It
 * returns fixed defaults or null for the attributes this type carries no data for. Card identity
 * and placement state (cardKey, uniqueCardKey, index, viewId and the flags) stay mutable so
 * callers can update them after parsing.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.JsonClass
import java.util.Locale

/**
 * Moshi codegen builds the adapter from this constructor, so any field missing from the JSON keeps
 * its Kotlin default shown below.
 */
@JsonClass(generateAdapter = true)
data class SmartSpacePermanent(
    val createTime: Long? = null,
    val label: String? = null,
    val cardType: String? = null,
    val cardSize: String? = null,
    val widgetPackageName: String? = null,
    val widgetClassName: String? = null,
    val jsUrl: String? = null,
    val serviceKey: String? = null,
    var operateDesc: String? = null,
    override var cardKey: String = "null",
    override var uniqueCardKey: String = "null",
    override var distPkgName: String? = null,
    @get:JvmName("getViewIdValue") @set:JvmName("setViewIdValue") var viewId: String? = null,
    override var index: Int = -1,
    override var isRecommendDialogAdd: Boolean = false,
    override var isFrequencyControl: Boolean = false,
    override var isValidCard: Boolean? = null
) : IPermanent {
    /**
     * The viewId property's accessors are renamed to getViewIdValue/setViewIdValue, which lets
     * these overrides take the JVM names getViewId and setViewId without a signature clash.
     */
    override fun getViewId(): String? = viewId

    override fun setViewId(viewId: String?) {
        this.viewId = viewId
    }

    /**
     * Only the payload fields are printed; keys, index, viewId and the flags never appear in this
     * output.
     */
    override fun toString(): String {
        return "SmartSpacePermanent(" +
            "createTime=$createTime, " +
            "label=$label, " +
            "cardType=$cardType, " +
            "cardSize=$cardSize, " +
            "widgetPackageName=$widgetPackageName, " +
            "widgetClassName=$widgetClassName, " +
            "jsUrl=$jsUrl, " +
            "serviceKey=$serviceKey, " +
            "operateDesc=$operateDesc" +
            ')'
    }

    override fun cardId(): String = ""

    override fun operateDesc(): String = "no"

    override fun pState(): String? = null

    override fun weight(): String? = null

    /**
     * A null widgetClassName yields an empty string rather than null.
     */
    override fun className(): String = widgetClassName ?: ""

    override fun packageName(): String? = widgetPackageName

    override fun minVersion(): Long = 0L

    override fun scrollFlag(): Int? = null

    override fun newCardAnimationEnabled(): String? = null

    override fun versionCode(): String? = null

    override fun hosBizInfo(): String? = null

    override fun isAllowUpdateCard(): String? = null

    override fun showUrl(): String? = null

    override fun rpkDownloadUrl(): String? = null

    override fun serviceName(): String? = null

    override fun minAndroidApiLevel(): String {
        return "0"
    }

    override fun minPlatformVersion(): String? = null

    override fun serviceId(): String? = null

    override fun iPermanentMenu(): List<IPermanentMenu>? = null

    // Nothing to convert for this card type.
    override fun conversionCardSetToCardGroup() {
        Logger.Companion
    }

    override fun appName(): String? = null

    override fun brief(): String? = null

    /**
     * A card with no cardType is treated as type "1".
     */
    override fun type(): String = cardType ?: "1"

    /**
     * Locale.ENGLISH keeps the mapping fixed regardless of device locale, so "m" becomes "M", and
     * a null size also gives "M".
     */
    override fun size(): String = cardSize?.uppercase(Locale.ENGLISH) ?: "M"

    /**
     * A missing serviceKey becomes "0".
     */
    override fun nativeServiceType(): String = serviceKey ?: "0"

    override fun cardName(): String? = null

    override fun realSize(): String = ""

}
