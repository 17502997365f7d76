package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @description
 * 推荐文件夹的广告填充策略
 * @param fillStrategy 广告填充策略
 */
@JsonClass(generateAdapter = true)
data class AdviceFolderFillStrategy(
    @field:Json(name = "fillStrategy")
    val fillStrategy: String? = null,
)
