/*
 * Serializable wrapper holding one optional MaterialContent, which defaults to null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StaticCardInfo(
    @Json(name = "materialContent")
    val materialContent: MaterialContent? = null
) : Serializable
