/*
 * Holds one recommended card for a dialog, as parsed from JSON through a Moshi-generated adapter,
 * and exposes it through the IRecommendDialogPermanent accessors. Most getters return the raw
 * field; a few replace a missing value with a default or convert it. Selection state, position and
 * a composite key sit outside the constructor, so they are not part of the generated data-class
 * behaviour. Equality and hashing are narrowed to five identifying fields.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import androidx.databinding.ObservableField
import com.hihonor.intelligent.contract.permanent.IPermanentMenu
import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogPermanent
import java.util.Locale
import com.squareup.moshi.JsonClass
import recall.LogConfig

/**
 * <推荐卡片数据模型>
 */
@JsonClass(generateAdapter = true)
data class RecommendDialogPermanent(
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
    var pstate: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val appName: String? = null,
    val cardName: String? = null,
    var scrollFlag: Int? = 0,
    val previewImg: String? = null,
) : IRecommendDialogPermanent {

	override var distPkgName: String? = null
	override var isAdvertisementAdd: Boolean = false
	override var isRecommendDialogAdd: Boolean = false
    override var viewId: String? = null

	/**
	 * Every card starts selected; callers and bindings flip this shared observable rather than
	 * replacing it.
	 */
	override var isChecked: ObservableField<Boolean> =  ObservableField(true)

	/**
	 * Built once at construction from the accessors. A null cardId becomes empty, but a null
	 * serviceId prints as the text "null": serviceId "s1" with no cardId gives "s1-", and no
	 * serviceId with cardId "c1" gives "null-c1".
	 */
	override var cardKey: String = "${serviceId()}-${cardId()}"

    /**
     * -1 marks a card that has no position yet.
     */
    override var index = -1

    override fun appName(): String? {
        return appName
    }

    override fun brief(): String? {
        return brief
    }

    override fun cardId(): String {
        return cardId ?: ""
    }

    override fun cardName(): String? {
        return cardName
    }

    override fun className(): String {
        return showClassName ?: ""
    }

    override fun iPermanentMenu(): List<IPermanentMenu>? {
        return menus
    }

    override fun minPlatformVersion(): String? {
        return minPlatformVersion
    }

    /**
     * A missing serviceKey is reported as "0".
     */
    override fun nativeServiceType(): String {
        return serviceKey ?: "0"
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

    /**
     * Upper-casing with Locale.ENGLISH keeps the result independent of the device locale, so "m"
     * gives "M". A missing size defaults to "M".
     */
    override fun size(): String {
        return size?.uppercase(Locale.ENGLISH) ?: "M"
    }

    override fun type(): String {
        return type ?: "1"
    }

    override fun versionCode(): String? {
        return versionCode
    }

	/**
	 * The result is never null; a missing preview image becomes the literal text "null".
	 */
	override fun previewImg(): String {
		return previewImg.toString()
	}

	override fun rpkDownloadUrl(): String? {
		return rpkDownloadUrl
	}

    /**
     * Null or blank input gives -1. "120" parses to 120, while "1.2" makes toLong throw, which is
     * caught and also yields -1.
     */
    override fun minVersion(): Long {
        return try {
            minVersion?.takeIf {
                !it.isBlank()
            }?.toLong() ?: -1
        } catch (e: Throwable){
            -1
        }
    }

	override fun minAndroidApiLevel(): String? {
		return minAndroidApiLevel
	}

	override fun packageName(): String? {
		return showPackageName
	}

	override fun pState(): String? {
		return pstate
	}

    override fun toString(): String {
        // When masking is on, showUrl is starred out and rpkDownloadUrl is left out of the text
        // entirely.
        return if (LogConfig.isMaskSensitive()) {
            "RecommendPermanent(cardId='$cardId', cardName = '$cardName', previewImg=$previewImg, serviceId=$serviceId, " +
                    "type=$type, serviceKey=$serviceKey, size=$size, serviceName='$serviceName', versionCode = $versionCode," +
                    " showClassName=$showClassName, showPackageName = $showPackageName, showUrl = ******, minVersion=$minVersion, " +
                    "minAndroidApiLevel = $minAndroidApiLevel, isChecked=${isChecked.get()})"
        } else {
            "RecommendPermanent(cardId='$cardId', cardName = '$cardName', previewImg=$previewImg, serviceId=$serviceId, " +
                    "type=$type, serviceKey=$serviceKey, size=$size, serviceName='$serviceName', versionCode = $versionCode," +
                    " showClassName=$showClassName, showPackageName = $showPackageName, showUrl = $showUrl, minVersion=$minVersion, " +
                    "minAndroidApiLevel = $minAndroidApiLevel, rpkDownloadUrl=$rpkDownloadUrl, isChecked=${isChecked.get()})"
        }
    }

	/**
	 * This replaces the data-class equality and compares only cardId, serviceId, type, serviceKey
	 * and previewImg. It checks the raw fields, so a null type and "1" are unequal even though
	 * type() returns "1" for both. The exact class check makes any subclass instance unequal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != RecommendDialogPermanent::class.java) return false
		other as RecommendDialogPermanent
		if (cardId != other.cardId) return false
		if (serviceId != other.serviceId) return false
		if (type != other.type) return false
		if (serviceKey != other.serviceKey) return false
		if (previewImg != other.previewImg) return false
		return true
	}

	/**
	 * Hashes the same five fields as equals, so equal cards always share a hash.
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
