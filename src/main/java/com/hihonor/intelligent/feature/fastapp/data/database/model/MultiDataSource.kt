/*
 * Nullable data-source record whose Kotlin names differ from three JSON keys: sourceType becomes
 * dataChannelType, adid becomes adId and eventTimeMs becomes evTimeStamp.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultiDataSource(
    @Json(name = "resourceType")
    val resourceType: String?,
    @Json(name = "sourceType")
    val dataChannelType: String?,
    @Json(name = "dataId")
    val dataId: String?,
    @Json(name = "adid")
    val adId: String?,
    @Json(name = "eventTimeMs")
    val evTimeStamp: Long?,
    @Json(name = "eventLocation")
    val eventLocation: Int?
)
