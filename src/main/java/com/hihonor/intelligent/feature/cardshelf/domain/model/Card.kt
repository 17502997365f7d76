/*
 * Holds one card's fields: identifiers, size, URL strings, app package and class names, and
 * version limits. Moshi reads it from JSON through a generated adapter, and it can be sent between
 * Android components as a Parcelable. Parceling writes 17 of the 19 properties in a fixed order
 * and reads them back in that order, so index and recallOrDownloadPackageName come back as 0 and
 * null. Equality and hashing use only 14 properties.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Card(
    val cardId: String? = null,
    val type: Int? = null,
    val size: String? = null,
    val default: String? = null,
    val showUrls: String? = null,
    val showImgUrls: String? = null,
    val adaptDevices: List<String>? = null,
    var showPackageName: String? = null,
    val showClassName: String? = null,
    var appName: String? = null,
    val appIconUrl: String? = null,
    val versionCode: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val minPlatformVersion: String? = null,
    val previewType: Int? = null,
    val oneTouchAddType: Int? = null,
    var index: Int = 0,
    val recallOrDownloadPackageName: String? = null
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them, so a change on one side must be
     * mirrored on the other or every later field shifts. The two properties that writeToParcel
     * leaves out are set to 0 and null here instead of being read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        0,
        null
    )

    /**
     * Nullable Ints go through writeValue so a null survives the trip, and the Parcel constructor
     * reads them back with readValue and as? Int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeValue(type)
        parcel.writeString(size)
        parcel.writeString(default)
        parcel.writeString(showUrls)
        parcel.writeString(showImgUrls)
        parcel.writeStringList(adaptDevices)
        parcel.writeString(showPackageName)
        parcel.writeString(showClassName)
        parcel.writeString(appName)
        parcel.writeString(appIconUrl)
        parcel.writeString(versionCode)
        parcel.writeString(minVersion)
        parcel.writeString(minAndroidApiLevel)
        parcel.writeString(minPlatformVersion)
        parcel.writeValue(previewType)
        parcel.writeValue(oneTouchAddType)
    }

    override fun describeContents(): Int = 0

    /**
     * adaptDevices, showPackageName, appName, index and recallOrDownloadPackageName are not
     * compared, so cards that differ only in those count as equal, for example as set members or
     * map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Card
        if (cardId != other.cardId) return false
        if (type != other.type) return false
        if (size != other.size) return false
        if (default != other.default) return false
        if (showUrls != other.showUrls) return false
        if (showImgUrls != other.showImgUrls) return false
        if (showClassName != other.showClassName) return false
        if (appIconUrl != other.appIconUrl) return false
        if (versionCode != other.versionCode) return false
        if (minVersion != other.minVersion) return false
        if (minAndroidApiLevel != other.minAndroidApiLevel) return false
        if (minPlatformVersion != other.minPlatformVersion) return false
        if (previewType != other.previewType) return false
        if (oneTouchAddType != other.oneTouchAddType) return false
        return true
    }

    /**
     * Folds the same 14 properties that equals compares, so equal cards hash equally; null adds 0
     * and an Int adds its own value. With only type = 3 set, the result is 3 after two steps, and
     * each of the 12 remaining steps multiplies it by 31, wrapping on overflow.
     */
    override fun hashCode(): Int {
        var result = cardId?.hashCode() ?: 0
        result = 31 * result + (type ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (default?.hashCode() ?: 0)
        result = 31 * result + (showUrls?.hashCode() ?: 0)
        result = 31 * result + (showImgUrls?.hashCode() ?: 0)
        result = 31 * result + (showClassName?.hashCode() ?: 0)
        result = 31 * result + (appIconUrl?.hashCode() ?: 0)
        result = 31 * result + (versionCode?.hashCode() ?: 0)
        result = 31 * result + (minVersion?.hashCode() ?: 0)
        result = 31 * result + (minAndroidApiLevel?.hashCode() ?: 0)
        result = 31 * result + (minPlatformVersion?.hashCode() ?: 0)
        result = 31 * result + (previewType ?: 0)
        result = 31 * result + (oneTouchAddType ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card {
                return Card(parcel)
            }

            override fun newArray(size: Int): Array<Card?> {
                return arrayOfNulls(size)
            }
        }
    }
}
