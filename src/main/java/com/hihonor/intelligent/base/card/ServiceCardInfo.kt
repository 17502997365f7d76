/*
 * Bundles a service's id, name and brief with its list of DynamicMenu entries and an optional
 * CardInfo, and sends them together through a Parcel. The nested objects are written with the
 * Parcel helpers for typed lists and parcelables, and the constructor reads them back in the same
 * order.
 */
package com.hihonor.intelligent.base.card

import android.os.Parcel
import android.os.Parcelable

data class ServiceCardInfo(
    val serviceId: String?,
    val serviceName: String?,
    val serviceBrief: String?,
    val dynamicMenu: List<DynamicMenu>?,
    val card: CardInfo?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(DynamicMenu.CREATOR),
        parcel.readParcelable(CardInfo::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
        parcel.writeString(serviceBrief)
        parcel.writeTypedList(dynamicMenu)
        parcel.writeParcelable(card, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceCardInfo> {
        override fun createFromParcel(parcel: Parcel): ServiceCardInfo {
            return ServiceCardInfo(parcel)
        }

        override fun newArray(size: Int): Array<ServiceCardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
