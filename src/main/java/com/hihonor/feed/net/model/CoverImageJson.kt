/*
 * Holds the cover style code and cover image list found under ContentJson's coverImage key; both
 * are nullable and Moshi generates the adapter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CoverImageJson(
    /**
     * 封面图片的样式
     */
    @Json(name = "coverMode") val coverMode: Int?,
    /**
     * 封面图数组
     */
    @Json(name = "coverImageList") val coverImageList: List<CoverImageListJson>?,
): Serializable
