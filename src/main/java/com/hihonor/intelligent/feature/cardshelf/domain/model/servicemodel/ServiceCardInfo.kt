/*
 * Carries one service card's data, mapped from JSON by Moshi and able to be written to and rebuilt
 * from an Android Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR hands that constructor to the Android framework. equals and hashCode
 * compare the icon bytes by content rather than by array identity.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ServiceCardInfo(
    val serviceId: String? = null,
    val serviceName: String? = null,
    val serviceBrief: String? = null,
    var serviceIcon: ByteArray? = null,
    var dynamicMenu: List<DynamicMenu>? = null,
    val card: CardInfo? = null,
    var extras: String? = null,
    val fingerPrint: String? = null,
    val json: String? = null,
    val serviceSmallIcon: String? = null,
): Parcelable {

    // serviceSmallIcon is not parcelled and stays null here
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createByteArray(),
        parcel.createTypedArrayList(DynamicMenu.CREATOR),
        parcel.readParcelable(CardInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order must match the Parcel constructor's read order exactly, because moving one
     * line shifts every later field. serviceSmallIcon is never written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
        parcel.writeString(serviceBrief)
        // A null array or list is written as a marker that createByteArray and
        // createTypedArrayList turn back into null.
        parcel.writeByteArray(serviceIcon)
        parcel.writeTypedList(dynamicMenu)
        // card is written as a Parcelable together with its class name, so reading it needs
        // CardInfo's class loader.
        parcel.writeParcelable(card, flags)
        parcel.writeString(extras)
        parcel.writeString(fingerPrint)
        parcel.writeString(json)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because serviceSmallIcon is compared here but not parcelled, a copy rebuilt from a Parcel
     * equals its source only when that field was null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceCardInfo) return false

        if (serviceId != other.serviceId) return false
        if (serviceName != other.serviceName) return false
        if (serviceBrief != other.serviceBrief) return false
        if (!java.util.Arrays.equals(serviceIcon, other.serviceIcon)) return false
        if (dynamicMenu != other.dynamicMenu) return false
        if (card != other.card) return false
        if (extras != other.extras) return false
        if (fingerPrint != other.fingerPrint) return false
        if (json != other.json) return false
        if (serviceSmallIcon != other.serviceSmallIcon) return false

        return true
    }

    /**
     * Uses contentHashCode for the icon to match the content comparison in equals; null fields
     * contribute 0.
     */
    override fun hashCode(): Int {
        var result = serviceId?.hashCode() ?: 0
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + (serviceBrief?.hashCode() ?: 0)
        result = 31 * result + (serviceIcon?.contentHashCode() ?: 0)
        result = 31 * result + (dynamicMenu?.hashCode() ?: 0)
        result = 31 * result + (card?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        result = 31 * result + (fingerPrint?.hashCode() ?: 0)
        result = 31 * result + (json?.hashCode() ?: 0)
        result = 31 * result + (serviceSmallIcon?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the icon bytes as a list of numbers via Arrays.toString, so a large icon produces
     * long output.
     */
    override fun toString(): String {
        return "ServiceCardInfo(serviceId=" + serviceId + ", serviceName=" + serviceName +
            ", serviceBrief=" + serviceBrief + ", serviceIcon=" + java.util.Arrays.toString(serviceIcon) +
            ", dynamicMenu=" + dynamicMenu + ", card=" + card + ", extras=" + extras +
            ", fingerPrint=" + fingerPrint + ", json=" + json +
            ", serviceSmallIcon=" + serviceSmallIcon + ")"
    }

    /**
     * Named CREATOR so that Parcelable lookup finds it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<ServiceCardInfo> {
        override fun createFromParcel(parcel: Parcel): ServiceCardInfo {
            return ServiceCardInfo(parcel)
        }

        override fun newArray(size: Int): Array<ServiceCardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
