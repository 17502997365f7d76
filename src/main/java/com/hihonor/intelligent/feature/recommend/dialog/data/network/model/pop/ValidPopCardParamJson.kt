/*
 * Describes how a pop card is rendered: a type string read from cardType, and three optional
 * parameter sets.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All four fields default to null when their keys are missing.
 */
@JsonClass(generateAdapter = true)
data class ValidPopCardParamJson(
    @Json(name = "cardType") val type: String? = null,
    @Json(name = "jsParam") val jsParam: ValidPopJsParamJson? = null,
    @Json(name = "nativeParam") val nativeParam: ValidPopNativeParamJson? = null,
    @Json(name = "widgetParam") val widgetParam: ValidPopWidgetParamJson? = null
)
