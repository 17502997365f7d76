/*
 * A Moshi-serialized record of one skit show action; only eventTime is required, while book,
 * chapter and order may be null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SkitShowActionJson(
    @Json(name = "bookId") val bookId: Long?,
    @Json(name = "chapterId") val chapterId: String?,
    @Json(name = "order") val order: Int?,
    @Json(name = "eventTime") val eventTime: Long,
)
