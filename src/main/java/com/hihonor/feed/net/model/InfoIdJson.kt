/*
 * Serializable pair of nullable group and item ids, read from and written to JSON through Moshi.
 */
package com.hihonor.feed.net.model

import java.io.Serializable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoIdJson(
    @Json(name = "groupId") val groupId: String?,
    @Json(name = "itemId") val itemId: String?
) : Serializable
