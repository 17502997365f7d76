/*
 * Holds the optional contentUrl, messageInstanceId, nested ExtraInfo and bizCode of a push
 * message, each read from the same-named JSON key.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BottomBoothPushMessage(
    @field:Json(name = "contentUrl")
    val contentUrl: String?,
    @field:Json(name = "messageInstanceId")
    val messageInstanceId: String?,
    @field:Json(name = "extraInfo")
    val extraInfo: ExtraInfo?,
    @field:Json(name = "bizCode")
    val bizCode: String?
)
