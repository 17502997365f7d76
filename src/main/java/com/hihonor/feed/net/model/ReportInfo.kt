/*
 * Holds the launch, activity and request identifiers for JSON transfer. Each is an optional string
 * defaulting to null, and the class is Serializable.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReportInfo(
    /**
     * 数据归属标识--App
     */
    @Json(name = "launchId")
    val launchId: String? = null,
    /**
     * 数据归属标识--Activity
     */
    @Json(name = "activityId")
    val activityId: String? = null,
    /**
     * 本次请求id
     */
    @Json(name = "requestId")
    val requestId: String? = null
) : Serializable
