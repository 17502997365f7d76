/*
 * Wraps one ClockRecord as a HealthCardModel and passes the record's modelType to the superclass
 * when it is constructed.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonClass

import unnamed.HealthCardModel

/**
 * Describe: 打卡记录的健康卡片数据
 */
@JsonClass(generateAdapter = true)
class ClockRecordHealthData(val clockRecord: ClockRecord) : HealthCardModel(
    clockRecord.modelType
) {

    /**
     * Equality and hash do not call the superclass and depend only on the wrapped record, so two
     * wrappers of equal records are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClockRecordHealthData) return false

        if (clockRecord != other.clockRecord) return false

        return true
    }

    override fun hashCode(): Int {
        return clockRecord.hashCode()
    }

    override fun toString(): String {
        return "ClockRecordHealthData(clockRecord=$clockRecord)"
    }


}
