package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 描述 ValidPopContentJson
 *
 */
@JsonClass(generateAdapter = true)
public data class ValidPopContentJson(
    // 强弹框-主标题
    @Json(name = "popMainSlogan")
    val popMainSlogan: String? = null,
    // 强弹框-副标题
    @Json(name = "popSubSlogan")
    val popSubSlogan: String? = null
)
