/*
 * A parcelable menu entry made of a type string, an optional action type number and a URL. Fields
 * are read back in the same order they are written.
 */
package com.hihonor.intelligent.base.card

import android.os.Parcel
import android.os.Parcelable

data class DynamicMenu(
    val menuType: String?,
    val actionType: Int?,
    val actionUrl: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(menuType)
        parcel.writeValue(actionType)
        parcel.writeString(actionUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicMenu> {
        override fun createFromParcel(parcel: Parcel): DynamicMenu {
            return DynamicMenu(parcel)
        }

        override fun newArray(size: Int): Array<DynamicMenu?> {
            return arrayOfNulls(size)
        }
    }
}
