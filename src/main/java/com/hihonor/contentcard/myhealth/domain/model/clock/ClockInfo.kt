/*
 * Holds the clocking records for one data type, with a flag for empty data, and gives them
 * value-based equality, hashing and a readable toString. ClockInfoJsonAdapter reads and writes the
 * same three fields by name.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ClockInfo(
    var dataType: Int = -1,
    val dataEmpty: Boolean = false,
    val clockRecordList: List<ClockRecord>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ClockInfo) {
            return false
        }

        if (dataType != other.dataType) {
            return false
        }
        if (dataEmpty != other.dataEmpty) {
            return false
        }
        return clockRecordList == other.clockRecordList
    }

    /**
     * dataType is mutable but is part of the hash, so changing it while the object is a hash-set
     * member or map key makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = dataType.hashCode()
        result = 31 * result + (if (dataEmpty) 1 else 0)
        result = 31 * result + (clockRecordList?.hashCode() ?: 0)
        return result
    }

     override fun toString(): String {
        return "ClockInfo(dataType=$dataType, dataEmpty=$dataEmpty, clockRecordList=$clockRecordList)"
    }


}
