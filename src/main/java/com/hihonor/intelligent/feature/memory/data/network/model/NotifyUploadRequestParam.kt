/*
 * Moshi request body with sessionId and ueoSwitch strings, both non-null, under matching JSON
 * names.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotifyUploadRequestParam(
    @Json(name ="sessionId")
    val sessionId : String,
    @Json(name ="ueoSwitch")
    val ueoSwitch : String
)
