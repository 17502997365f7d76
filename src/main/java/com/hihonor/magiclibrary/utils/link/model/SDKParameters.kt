/*
 * Holds four optional strings that Moshi reads from JSON and that Android components pass to each
 * other as a Parcelable. The secondary constructor and writeToParcel must handle the fields in the
 * same order. The CREATOR companion is what the platform calls to rebuild an instance from a
 * Parcel.
 */
package com.hihonor.magiclibrary.utils.link.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SDKParameters(
    @field:Json(name = "appId") val appId: String?,
    @field:Json(name = "type") val type: String?,
    @field:Json(name = "key") val key: String?,
    @field:Json(name = "path") val path: String?
) : Parcelable {
    /**
     * Reads the strings in the same order that writeToParcel writes them, so adding or reordering
     * a field means changing both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(type)
        parcel.writeString(key)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform finds the creator by the name CREATOR, so this companion must keep that name.
     */
    companion object CREATOR :
        Parcelable.Creator<SDKParameters> {
        override fun createFromParcel(parcel: Parcel): SDKParameters {
            return SDKParameters(parcel)
        }

        override fun newArray(size: Int): Array<SDKParameters?> {
            return arrayOfNulls(size)
        }
    }
}
