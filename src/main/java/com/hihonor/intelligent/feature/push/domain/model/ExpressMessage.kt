/*
 * Carries the userId, businessType and msgType strings plus a nested ExpressContent object; every
 * field is nullable and keyed by its JSON name.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressMessage(
    @Json(name = "userId")
    val userId: String?,
    @Json(name = "businessType")
    val businessType: String?,
    @Json(name = "msgType")
    val msgType: String?,
    @Json(name = "content")
    val content: ExpressContent?
)
