/*
 * Holds one menu entry, made of a name, a link, an icon URL and an optional link type, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the four values in the same order. CREATOR builds instances and arrays for the framework,
 * and equals and hashCode compare all four values.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import android.os.Parcel
import android.os.Parcelable

class Menus(
    val itemName: String? = null,
    val link: String? = null,
    val itemIconUrl: String? = null,
    val linkType: Int? = null
) : Parcelable {

    /**
     * readValue restores a null linkType as null, and the safe cast turns any non-Int value into
     * null.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString(),
        `in`.readString(),
        `in`.readString(),
        `in`.readValue(Int::class.java.classLoader) as? Int
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Menus

        if (itemName != other.itemName) return false
        if (link != other.link) return false
        if (itemIconUrl != other.itemIconUrl) return false
        if (linkType != other.linkType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemName?.hashCode() ?: 0
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (itemIconUrl?.hashCode() ?: 0)
        // A non-null Int hashes to its own value, so linkType is added directly; null counts as 0.
        result = 31 * result + (linkType ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemName)
        dest.writeString(link)
        dest.writeString(itemIconUrl)
        // writeValue keeps the null case that writeInt could not, matching readValue in the Parcel
        // constructor.
        dest.writeValue(linkType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{").append("\"itemName\":\"").append(itemName).append("\",")
            .append("\"link\":\"").append(link).append("\",")
            .append("\"itemIconUrl\":\"").append(itemIconUrl).append("\",")
            .append("\"linkType\":\"").append(linkType).append("\",")
        return sb.toString()
    }

    companion object CREATOR : Parcelable.Creator<Menus> {
        override fun createFromParcel(`in`: Parcel): Menus {
            return Menus(`in`)
        }

        override fun newArray(size: Int): Array<Menus?> {
            return arrayOfNulls(size)
        }
    }
}
