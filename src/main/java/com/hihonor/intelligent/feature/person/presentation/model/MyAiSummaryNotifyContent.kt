package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 我的通告内容
 */
@JsonClass(generateAdapter = true)
data class MyAiSummaryNotifyContent constructor(
    /**
     * 今日要闻
     */
    @Json(name = "day") val day: RedHotStayle? = null,
    /**
     * 本周要闻
     */
    @Json(name = "week") val week: RedHotStayle? = null,
    /**
     * 本月要闻
     */
    @Json(name = "month") val month: RedHotStayle? = null
)
