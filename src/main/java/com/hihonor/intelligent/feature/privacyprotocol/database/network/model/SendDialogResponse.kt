package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 发送dialog请求返回信息
 *
 * @property agrType 协议类别
 * @property version 协议版本号
 * @property isCommon 是否为普通协议
 * @property isPrivacy 是否为隐私协议
 */
data class SendDialogResponse(
    var agrType: Int?,
    var version: Long?,
    var isCommon: Boolean?,
    var isPrivacy: Boolean?
) : Parcelable {
    /**
     * Write self to the parcel.
     *
     * @param parcel
     * @param flags There are no special flags in parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the parcel constructor. writeValue tags
        // each value with its type, so null fields survive the round trip.
        parcel.writeValue(agrType)
        parcel.writeValue(version)
        parcel.writeValue(isCommon)
        parcel.writeValue(isPrivacy)
    }

    /**
     * Read from parcel.
     *
     * @param parcel
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
    )

    /** There are no Parcelable special objects in parcel, no special functions. */
    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are set.
        return 0
    }

    /** The creator is used to create instances of [SendDialogResponse]. */
    companion object CREATOR : Parcelable.Creator<SendDialogResponse> {
        override fun createFromParcel(parcel: Parcel): SendDialogResponse =
            SendDialogResponse(parcel)

        /**
         * Every slot starts as null and is filled by the caller.
         */
        override fun newArray(size: Int): Array<SendDialogResponse?> =
            arrayOfNulls(size)
    }
}
