/*
 * Holds a card's id, type, size, preview URI, deeplink and widget package and class, and can be
 * sent through a Parcel. The secondary constructor reads the fields in exactly the order
 * writeToParcel writes them, so any added or reordered field must change both places in the same
 * way. Null strings survive the round trip as null.
 */
package com.hihonor.intelligent.base.card

import android.os.Parcel
import android.os.Parcelable

data class CardInfo(
    val cardId: String?,
    val cardType: Int,
    val size: String?,
    val preViewUri: String?,
    val cardDeeplink: String?,
    val widgetPackage: String?,
    val widgetClass: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeInt(cardType)
        parcel.writeString(size)
        parcel.writeString(preViewUri)
        parcel.writeString(cardDeeplink)
        parcel.writeString(widgetPackage)
        parcel.writeString(widgetClass)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel uses to
     * rebuild instances and arrays.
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
