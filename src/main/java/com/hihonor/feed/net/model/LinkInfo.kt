/*
 * Holds two optional MaterialLink lists, both defaulting to null, for JSON mapping; the class is
 * Serializable.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LinkInfo(
    @Json(name = "linkList")
    val linkList: List<MaterialLink>? = null,
    @Json(name = "materialLinkList")
    val materialLinkList: List<MaterialLink>? = null
): Serializable
