/*
 * Carries a required identifies string and an optional FreqCtrlInfo list, the body that
 * FreqCtrlFilterParamsJsonAdapter reads and writes.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlFilterParams(
    // 唯一id
    @Json(name = "identifies")
    val identifies: String,
    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<FreqCtrlInfo>?
) {
}
