/*
 * Holds three optional values (a menu type string, an integer action type and an action URL) that
 * Moshi reads through a generated adapter and Android passes as a Parcelable. Reading and writing
 * the Parcel use the same string, int, string order.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicMenu(
    val menuType: String? = null,
    val actionType: Int? = null,
    val actionUrl: String? = null,
) : Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes, or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(menuType)
        // A null actionType is written as 0, so after a round trip it is 0, not null.
        actionType?.let {
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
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
