package com.hihonor.intelligent.iconservicecard.data.model

import android.annotation.SuppressLint
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parameters
 *
 * @param appId appId.
 * @param type type.
 * @param path path.
 * @param key key.
 */
@JsonClass(generateAdapter = true)
@SuppressLint("HardCodeDetector")
data class Parameters(
    @Json(name = "appId")
    val appId: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "path")
    val path: String?,
    @Json(name = "key")
    val key: String?
)
