/*
 * Room row for the switches table keyed by switchKey, which can also be passed between Android
 * components as a Parcelable.
 */
package com.hihonor.intelligent.switches.data.database.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 开关实体
 */
@Entity(tableName = "switches")
data class SwitchEntity(

    @PrimaryKey
    val switchKey: String,
    var value: String,
    var operateRecord: String?,

) : Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them; a null switchKey or value
     * becomes an empty string, while operateRecord stays nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
    )

    /**
     * 生成内容相同的新实体
     */
    fun copyEntity(): SwitchEntity = SwitchEntity(switchKey, value, operateRecord)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(switchKey)
            writeString(value)
            writeString(operateRecord)
        }
    }

    /**
     * Android looks up the Parcelable creator through this companion, which is why it is named
     * CREATOR.
     */
    @Suppress("DEPRECATION")
    companion object CREATOR : Parcelable.Creator<SwitchEntity> {
        override fun createFromParcel(parcel: Parcel): SwitchEntity =
            SwitchEntity(parcel)

        override fun newArray(size: Int): Array<SwitchEntity?> =
            arrayOfNulls(size)
    }
}
