/*
 * Holds four optional strings mapped to the JSON keys appId, type, key and path; a key missing
 * from the input leaves its property null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import android.annotation.SuppressLint
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("HardCodeDetector")
data class SdkParams(
    @Json(name = "appId")
    val appId: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "key")
    val key: String? = null,
    @Json(name = "path")
    val path: String? = null
)
