/*
 * Holds a nullable list of SwitchEntity that can be passed through a Parcel. Reads and writes find
 * the first entity whose switchKey matches. Setters change that entity in place, so every holder
 * of the same list sees the update. Equality and hash depend only on the list.
 */
package com.hihonor.intelligent.switches.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.servicecore.utils.Logger
import unnamed.logEvent

data class Switches(val switchCache: List<SwitchEntity>?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns null when the list is null or the key is absent.
     */
    fun operateRecord(switchKey:String):String?{
        val value = switchCache?.firstOrNull { it.switchKey == switchKey }
        return value?.operateRecord
    }

    /**
     * 写入当前哪一项开关被操作了
     */
    fun setOperateRecord(switchKey: String,operateRecord:String){
        // The event is logged before the lookup, so it is logged even when nothing matches.
        Logger.logEvent(2, "op-$switchKey:$operateRecord")
        switchCache?.firstOrNull { it.switchKey == switchKey }?.operateRecord = operateRecord
    }

    fun setSwitchState(switchKey:String,value:String){
        Logger.logEvent(2, "$switchKey:$value")
        // With a duplicate key, only the first matching entry changes.
        switchCache?.firstOrNull { it.switchKey == switchKey }?.value = value
    }

    fun switchState(switchKey: String):String?{
        val value = switchCache?.firstOrNull { it.switchKey == switchKey }
        return value?.value
    }

    override fun equals(other: Any?): Boolean =
        this === other || (other is Switches && this.switchCache == other.switchCache)
    override fun hashCode(): Int = switchCache.hashCode()
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must stay in step with the Parcel constructor, which reads the list back with
        // SwitchEntity.CREATOR. A null list round-trips as null.
        parcel.writeTypedList(switchCache)
    }
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(SwitchEntity.CREATOR))

    companion object CREATOR : Parcelable.Creator<Switches> {
        override fun createFromParcel(parcel: Parcel): Switches {
            return Switches(parcel)
        }

        override fun newArray(size: Int): Array<Switches?> {
            return arrayOfNulls(size)
        }
    }
}
