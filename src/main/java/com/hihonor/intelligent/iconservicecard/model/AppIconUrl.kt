package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonClass

/**
 * 应用图标下载模型类
 */
@JsonClass(generateAdapter = true)
data class AppIconUrl(
    val packageName: String,
    val iconUrl: String
)
