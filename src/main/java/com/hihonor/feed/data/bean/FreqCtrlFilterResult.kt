/*
 * Holds one frequency-control result read from JSON: a flag, an id, an identifies string and
 * whether it was triggered, with every property nullable.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlFilterResult(
    /**
     * 频控标记
     */
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String?,

    /**
     * 频控唯一id
     */
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String?,

    /**
     * 频控唯一id
     */
    @Json(name = "identifies")
    val identifies: String?,

    /**
     * 是否触发
     */
    @Json(name = "trigger")
    val trigger: Boolean?,
)
