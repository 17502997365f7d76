/*
 * Holds the display fields of a message, namely title, content, abstract, image and link URL, each
 * a nullable string under its own JSON key.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InnerMessage(
    @Json(name = "title")
    val title: String?,
    @Json(name = "content")
    val content: String?,
    @Json(name = "messageAbstract")
    val messageAbstract: String?,
    @Json(name = "image")
    val image: String?,
    @Json(name = "linkUrl")
    val linkUrl: String?
)
