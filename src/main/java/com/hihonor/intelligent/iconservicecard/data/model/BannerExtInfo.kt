package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片数据
 */
@JsonClass(generateAdapter = true)
data class BannerExtInfo(
    @Json(name = "dpRelativeCardInfo")
    val dpRelativeCardInfo: DpRelativeCardInfo? = null,
    @Json(name = "adExtInfo")
    val adExtInfo: AdExtInfo? = null,
)
