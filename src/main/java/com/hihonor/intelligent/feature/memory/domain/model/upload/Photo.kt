package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 事件图片
 */
@JsonClass(generateAdapter = true)
data class Photo(
    @Json(name = "AOI")
    val aOI: String,
    @Json(name = "city")
    val city: String,
    @Json(name = "confidence")
    val confidence: String,
    @Json(name = "corePersons")
    val corePersons: String,
    @Json(name = "endTime")
    val endTime: Long,
    @Json(name = "events")
    val events: String,
    @Json(name = "extraInfo")
    val extraInfo: String,
    @Json(name = "festival")
    val festival: String,
    @Json(name = "indoor")
    val indoor: Int,
    @Json(name = "initImageCnt")
    val initImageCnt: Int,
    @Json(name = "nowImageCnt")
    val nowImageCnt: Int,
    @Json(name = "POI")
    val pOI: String,
    @Json(name = "personsName")
    val personsName: String,
    @Json(name = "personsRelation")
    val personsRelation: String,
    @Json(name = "persons")
    val persons: String,
    @Json(name = "reserved1")
    val reserved1: String,
    @Json(name = "semanticAnalysis")
    val semanticAnalysis: Int,
    @Json(name = "source")
    val source: String,
    @Json(name = "startTime")
    val startTime: Long,
    @Json(name = "storyLineID")
    val storyLineID: String,
    @Json(name = "subStoryLineID")
    val subStoryLineID: String,
    @Json(name = "topTags")
    val topTags: String,
    @Json(name = "travelState")
    val travelState: String,
    @Json(name = "updateTime")
    val updateTime: Long
)
