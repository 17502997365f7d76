/*
 * Holds a gender (default -1), an optional birth date string and an optional switch flag, all
 * defaulted.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SleepCompareInfo(
    val gender: Int=-1,
    val dateBirth: String? = null,
    val switch: Boolean? = null,
){
    override fun toString(): String = "SleepCompareInfo(gender=$gender, dateBirth=$dateBirth, switch=$switch)"
}
