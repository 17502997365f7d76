/*
 * Holds one scene card's configuration as an IPermanent record, with every constructor value
 * optional except cardId. The interface accessors return these values, filling in defaults when
 * one is missing: size "M", type "3", native service type "0", and an empty string for className
 * and message. Interface members this record has no data for return null or fixed constants.
 * Besides the constructor values it carries mutable display state: view id, distribution package
 * name, and the advertisement and recommend-dialog flags. Equality and hashing cover the
 * constructor properties only, so that state never affects them.
 */
package com.hihonor.intelligent.feature.multi.scene.data.sg

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.IPermanentMenu

import java.util.Locale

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
    var adapterCardType: String? = null,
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
     * Computed once, when the object is built, from the accessors rather than the raw fields, so
     * it includes the floor prefix. For serviceId "s1" and cardId "42" it is "s1-SCENE-42", and a
     * null serviceId gives "null-SCENE-42". Later changes to the record do not refresh it.
     */
    override var cardKey: String = "${serviceId()}-${cardId()}"
    /**
     * Starts at -1 and is not read by getCardIndex, which always returns -1.
     */
    override var index: Int = -1

    /**
     * The setters below store these fields without checking them. They are left out of equals and
     * hashCode, so two records that differ only here compare equal.
     */
    private var distPkgName: String? = null
    private var viewId: String? = null
    override fun setViewId(viewId: String?) {
        this.viewId = viewId
    }

    override fun getViewId(): String? = viewId

    /**
     * Set through setAdvertisementAdd. Starts false, and a false value is never part of equality.
     */
    private var isAdvertisementAdd = false
    override fun isAdvertisementAdd(): Boolean = isAdvertisementAdd

    override fun setAdvertisementAdd(isAdded: Boolean) {
        isAdvertisementAdd = isAdded
    }

    /**
     * Set through setRecommendDialogAdd. Like the advertisement flag, it is ignored by equals and
     * hashCode.
     */
    private var isRecommendDialogAdd = false
    override fun isRecommendDialogAdd(): Boolean = isRecommendDialogAdd

    override fun setRecommendDialogAdd(isRecommendDialogAdd: Boolean) {
        this.isRecommendDialogAdd = isRecommendDialogAdd
    }

    override fun cpId(): String? = null

    override fun appName(): String? = null

    override fun cpName(): String? = null

    override fun hosBizInfo(): String? = null

    override fun recallTag(): String? = null

    override fun recallListIndex(): Int? = null

    override fun recallPackageName(): String? = null

    /**
     * Reports showPackageName as the package name.
     */
    override fun packageName(): String? = showPackageName

    override fun scrollFlag(): Int? = 0

    override fun recallOR(): OperationResource? = null

    override fun getDistPkgName(): String? = distPkgName

    override fun setDistPkgName(disPkgName: String?) {
        distPkgName = disPkgName
    }

    override fun sceneName(): String? = null

    override fun privacyLevel(): String? = null
    /**
     * Prefixes the raw id with floorType, so "42" becomes "SCENE-42". toString and equals still
     * use the raw field.
     */
    override fun cardId(): String {
        return "${floorType()}-$cardId"
    }

    override fun serviceId() = serviceId

    override fun cardSource(): Int? = 0

    override fun className(): String = className ?: ""

    override fun sceneId(): String? = sceneId

    /**
     * Does not read the adapterCardType field. The value comes from innerAdapterCardType instead.
     */
    override fun adapterCardType(): String? = innerAdapterCardType()

    override fun serviceName(): String? = serviceName

    override fun cardName(): String? = cardName

    override fun rpkDownloadUrl() = rpkDownloadUrl

    override fun brief(): String? = brief

    /**
     * A null serviceKey maps to "0", so callers always get a non-null value.
     */
    override fun nativeServiceType(): String = serviceKey ?: "0"

    override fun name(): String? = name

    override fun operateTime() = operateTime

    /**
     * Returns a new empty list on each call. Items added to it are lost at the next call.
     */
    override fun iPermanentMenu(): MutableList<IPermanentMenu> = mutableListOf()

    override fun isAllowUpdateCard(): String? {
        return this.isAllowUpdate
    }

    /**
     * Returns -1 when the text is null, blank or not a whole number. For example, "12" gives 12,
     * while " " and "1.2" give -1 because the parse exception is caught.
     */
    override fun minVersion(): Long {
        return try {
            minVersion?.takeIf { !it.isBlank() }?.toLong() ?: -1L
        } catch (ex: Throwable) {
            -1L
        }
    }

    /**
     * Reads from the fingerPoint field.
     */
    override fun fingerPrint(): String? = fingerPoint

    override fun showUrl(): String? = showUrl

    override fun minAndroidApiLevel(): String? = minAndroidApiLevel

    override fun minPlatformVersion(): String? = minPlatformVersion

    override fun versionCode(): String? = versionCode

    override fun pState(): String? = pstate

    override fun message(): String = message ?: ""

    override fun showImgUrl(): String? = showImgUrl

    override fun floorType(): String = "SCENE"

    /**
     * Uses Locale.ENGLISH so that upper-casing does not depend on the device language. For
     * example, "m" gives "M", and a null size also gives "M".
     */
    override fun size(): String? = size?.uppercase(Locale.ENGLISH) ?: "M"

    override fun type(): String = type ?: "3"

    override fun getCardIndex(): Int = -1

    /**
     * Prints the raw cardId without the floor prefix, and covers only some of the fields.
     */
    override fun toString(): String {
        return "Permanent(" +
            "cardId='$cardId', " +
            "cardName = '${cardName()}', " +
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

    /**
     * Compares all 25 constructor properties by their raw values, not by the defaulted accessor
     * results. A null size and "M" therefore count as different. The var properties versionCode,
     * rpkDownloadUrl, pstate and adapterCardType are included, so changing them changes equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScenePermanent) return false
        if (this.cardId != other.cardId) {
            return false
        }
        if (this.serviceId != other.serviceId) {
            return false
        }
        if (this.type != other.type) {
            return false
        }
        if (this.sceneId != other.sceneId) {
            return false
        }
        if (this.serviceKey != other.serviceKey) {
            return false
        }
        if (this.size != other.size) {
            return false
        }
        if (this.serviceName != other.serviceName) {
            return false
        }
        if (this.showPackageName != other.showPackageName) {
            return false
        }
        if (this.showUrl != other.showUrl) {
            return false
        }
        if (this.versionCode != other.versionCode) {
            return false
        }
        if (this.rpkDownloadUrl != other.rpkDownloadUrl) {
            return false
        }
        if (this.pstate != other.pstate) {
            return false
        }
        if (this.isAllowUpdate != other.isAllowUpdate) {
            return false
        }
        if (this.minVersion != other.minVersion) {
            return false
        }
        if (this.minAndroidApiLevel != other.minAndroidApiLevel) {
            return false
        }
        if (this.minPlatformVersion != other.minPlatformVersion) {
            return false
        }
        if (this.adapterCardType != other.adapterCardType) {
            return false
        }
        if (this.showImgUrl != other.showImgUrl) {
            return false
        }
        if (this.brief != other.brief) {
            return false
        }
        if (this.className != other.className) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.operateTime != other.operateTime) {
            return false
        }
        if (this.fingerPoint != other.fingerPoint) {
            return false
        }
        if (this.message != other.message) {
            return false
        }
        if (this.cardName != other.cardName) {
            return false
        }
        return true
    }

    /**
     * Mixes the same 25 properties as equals, in declaration order, using the 31-multiplier
     * pattern with 0 for null. This keeps it consistent with equals. Changing any var property
     * changes the hash of a record that is already stored in a hash-based collection.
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
        result = 31 * result + (adapterCardType?.hashCode() ?: 0)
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
}
