/*
 * Card-touch payload of a push message: a content URL and a service id, either of which may be
 * absent.
 */
package com.hihonor.intelligent.contract.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardTouchMessage(
    @Json(name = "contentUrl")
    val contentUrl: String?,
    @Json(name = "serviceId")
    val serviceId: String?
)
