/*
 * Body of a push message: title, content, abstract, image and link URL. Each is a nullable string,
 * so any of them may be missing from the payload.
 */
package com.hihonor.intelligent.contract.push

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
    val image: String? ,
    @Json(name = "linkUrl")
    val linkUrl: String?
)
