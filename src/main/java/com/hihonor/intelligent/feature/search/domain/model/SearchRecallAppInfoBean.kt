/*
 * Carries five optional strings that Android can pass through a Parcel, written and read back in
 * the same fixed order.
 */
package com.hihonor.intelligent.feature.search.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 召回快应用info数据类
 */
class SearchRecallAppInfoBean(
    val info1: String? = null,
    val info2: String? = null,
    val info3: String? = null,
    val info4: String? = null,
    val info5: String? = null
) : Parcelable {
    /**
     * Reads in the order that writeToParcel writes, info1 to info5; reordering either side would
     * shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(info1)
        parcel.writeString(info2)
        parcel.writeString(info3)
        parcel.writeString(info4)
        parcel.writeString(info5)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<SearchRecallAppInfoBean> {
        override fun createFromParcel(parcel: Parcel): SearchRecallAppInfoBean {
            return SearchRecallAppInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<SearchRecallAppInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
