/*
 * Holds one riding record; JSON may omit timestamp and sportType, which have defaults.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Riding constructor(
    var timestamp: Long = 0L,
    val distance: Int,
    val sportTime: Int,
    val sportType: Int = -1 // 默认为 -1
)
