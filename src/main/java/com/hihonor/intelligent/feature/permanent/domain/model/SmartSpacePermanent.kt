/*
 * Models a permanent smart-space card built from a few widget fields and adapts it to the
 * IPermanent contract. Most contract getters return null or fixed defaults. The few that read
 * fields fall back to constants when the field is null. The mutable override properties hold
 * placement state such as card key, view id and list index, and toString leaves them out.
 * toSmartSpaceEntity copies the nine plain fields into a SmartSpaceEntity and drops that placement
 * state.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentMenu

import java.util.Locale

import com.squareup.moshi.JsonClass
import recall.SmartSpaceEntity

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
    override var distPkgName: String? = null,
    override var viewId: String? = null,
    override var index: Int = -1,
    override var isRecommendDialogAdd: Boolean = false,
    override var isAdvertisementAdd:Boolean = false
) : IPermanent {
    override fun cardId(): String {
        // This returns an empty id whatever cardKey holds.
        return ""
    }

    override fun type(): String {
        // A missing cardType is reported as type "1".
        return cardType ?: "1"
    }

    override fun appName(): String? {
        return null
    }

    override fun size(): String {
        // Upper-casing with the English locale keeps the result independent of the device locale.
        // For example, "m" becomes "M", and null also gives "M".
        return cardSize?.uppercase(Locale.ENGLISH) ?: "M"
    }

    override fun scrollFlag(): Int? {
        return null
    }

    override fun packageName(): String? {
        return widgetPackageName
    }

    override fun minVersion(): Long {
        return 0
    }

    override fun versionCode(): String? {
        return null
    }

    override fun className(): String {
        // A null widgetClassName becomes an empty string because this getter returns a non-null
        // value.
        return widgetClassName ?: ""
    }

    override fun minPlatformVersion(): String? {
        return null
    }

    override fun minAndroidApiLevel(): String {
        return "0"
    }

    override fun showUrl(): String? {
        return null
    }

    override fun rpkDownloadUrl(): String? {
        return null
    }

    override fun brief(): String? {
        return null
    }

    override fun pState(): String? {
        return null
    }

    override fun serviceId(): String? {
        return null
    }

    override fun serviceName(): String? {
        return null
    }

    override fun nativeServiceType(): String {
        // serviceKey serves as the native service type, and "0" is used when it is null.
        return serviceKey ?: "0"
    }

    override fun iPermanentMenu(): List<IPermanentMenu>? {
        return null
    }

    override fun cardName(): String? {
        return null
    }

    // Only the non-overridden constructor properties are printed
    override fun toString(): String {
        return "SmartSpacePermanent(createTime=$createTime, label=$label, cardType=$cardType, cardSize=$cardSize, " +
            "widgetPackageName=$widgetPackageName, widgetClassName=$widgetClassName, jsUrl=$jsUrl, " +
            "serviceKey=$serviceKey, operateDesc=$operateDesc)"
    }
}

fun SmartSpacePermanent.toSmartSpaceEntity(): SmartSpaceEntity {
    return SmartSpaceEntity(
        createTime = createTime,
        label = label,
        cardType = cardType,
        cardSize = cardSize,
        widgetPackageName = widgetPackageName,
        widgetClassName = widgetClassName,
        jsUrl = jsUrl,
        serviceKey = serviceKey,
        operateDesc = operateDesc,
    )
}
