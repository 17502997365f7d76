package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 作者信息
 */
@JsonClass(generateAdapter = true)
data class AuthorJson(
    @Json(name = "name") val name: String?,
    @Json(name = "avatarUrl") val avatarUrl: String?
): Serializable
