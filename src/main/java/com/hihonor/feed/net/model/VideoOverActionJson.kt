/*
 * Carries eventTime, position, duration and percent as non-null numbers plus an optional
 * fromInfoId, each mapped to the same-named JSON key by a Moshi-generated adapter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
data class VideoOverActionJson(

        @Json(name = "eventTime")
        val eventTime: Long,

        @Json(name = "position")
        val position: Int,

        @Json(name = "duration")
        val duration: Int,

        @Json(name = "percent")
        val percent: Int,

        @Json(name = "fromInfoId")
        val fromInfoId: InfoIdJson?
)
