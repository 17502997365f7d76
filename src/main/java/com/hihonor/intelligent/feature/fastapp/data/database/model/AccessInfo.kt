/*
 * Holds one nullable fingerprint string, read and written under the JSON key "fingerprint".
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessInfo(
    @Json(name = "fingerprint")
    var fingerprint: String?
)
