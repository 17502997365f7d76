/*
 * Carries an info class name and an optional BodyJson through a Parcel. writeToParcel and
 * createFromParcel must use the same field order. BodyJson travels as a Serializable.
 */
package com.hihonor.feed.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.hihonor.feed.net.model.BodyJson

data class EnterNewsInfo(val infoClass:String?,val bodyJson:BodyJson?) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The string is written first, then the Serializable; createFromParcel reads them back in that
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(infoClass)
        dest.writeSerializable(bodyJson)
    }

    companion object CREATOR : Parcelable.Creator<EnterNewsInfo> {
        /**
         * The safe cast yields null when the read object is not a BodyJson.
         */
        override fun createFromParcel(source: Parcel): EnterNewsInfo =
            EnterNewsInfo(source.readString(), source.readSerializable() as? BodyJson)

        override fun newArray(size: Int): Array<EnterNewsInfo?> = arrayOfNulls(size)
    }
}
