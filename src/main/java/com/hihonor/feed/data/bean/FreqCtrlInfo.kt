/*
 * Holds an optional frequency-control id and flag, each defaulting to null, and is read and
 * written through a generated Moshi adapter.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlInfo(
    /**
     * 频控详情id
     */
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,

    /**
     * 频控规则
     */
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null
)
