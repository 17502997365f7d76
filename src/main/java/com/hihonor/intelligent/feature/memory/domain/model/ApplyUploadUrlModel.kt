/*
 * Five-field JSON shape mapped by Moshi; every field is non-null with no default, so its adapter
 * rejects JSON that lacks any of them.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApplyUploadUrlModel(
    @Json(name = "applyFlag") val applyFlag: Int,
    @Json(name = "stage") val stage: Int,
    @Json(name = "sessionId") val sessionId: String,
    @Json(name = "url") val url: String,
    @Json(name = "urlExpiresInSeconds") val urlExpiresInSeconds: Int,
)
