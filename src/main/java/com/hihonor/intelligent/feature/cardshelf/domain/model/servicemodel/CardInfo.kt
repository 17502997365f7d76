/*
 * Describes one card as a data class that Moshi reads and writes through its generated adapter and
 * that Android can pass between components as a Parcelable. The Parcel constructor reads values in
 * exactly the order and types writeToParcel writes them, so both must change together. Only the
 * first ten properties are written and read. The last six are never parceled and come back as
 * their null defaults.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardInfo(
    val cardId: String? = null,

    val cardType: Int? = null,

    val name: String? = null,

    val introduction: String? = null,

    val size: String? = null,

    var preViewUri: Uri? = null,

    val cardDeeplink: String? = null,

    var widgetPackage: String? = null,

    var widgetClass: String? = null,

    val extras: String? = null,

    val versionCode: String? = null,

    val minPlatformVersion: String? = null,

    val rpkDownloadUrl: String? = null,

    val isDefault: String? = null,

    val previewType: String? = null,

    val showUrl: String? = null
) : Parcelable {
    /**
     * The ten positional arguments fill the first ten parameters; versionCode through showUrl take
     * their defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        // A null cardType is written as 0, and the Parcel constructor reads it back as 0, not
        // null.
        parcel.writeInt(cardType ?: 0)
        parcel.writeString(name)
        parcel.writeString(introduction)
        parcel.writeString(size)
        parcel.writeParcelable(preViewUri, flags)
        parcel.writeString(cardDeeplink)
        parcel.writeString(widgetPackage)
        parcel.writeString(widgetClass)
        parcel.writeString(extras)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to rebuild the object
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CardInfo> {
        override fun createFromParcel(parcel: Parcel): CardInfo {
            return CardInfo(parcel)
        }

        override fun newArray(size: Int): Array<CardInfo?> {
            return arrayOfNulls(size)
        }
    }


}
