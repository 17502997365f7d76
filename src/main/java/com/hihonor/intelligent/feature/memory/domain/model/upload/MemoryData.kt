/*
 * Groups optional health, phone, photo, schedule and sport sections with a type and a timestamp;
 * every property defaults to null.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryData(
    var health: Health?=null,
    var phone: Phone?=null,
    var photoList: List<Photo>?=null,
    var schedule: Schedule?=null,
    var sport: Sport?=null,
    val type: String?=null,
    var timestamp: Long?=null
)
