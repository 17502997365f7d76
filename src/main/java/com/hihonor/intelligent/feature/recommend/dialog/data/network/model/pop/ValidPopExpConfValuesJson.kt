package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ValidPopExpConfValuesJson
 * 描述 ValidPopExpConfValuesJson
 *
 */
@JsonClass(generateAdapter = true)
public data class ValidPopExpConfValuesJson(
    @Json(name = "popFlag")
    val popFlag: Int? = null
)
