/*
 * Holds a required booth ID plus optional width, height and count values that Moshi converts to
 * and from JSON.
 */
package com.hihonor.hos.api.operation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects a missing or null boothId; absent optional keys stay null.
 */
@JsonClass(generateAdapter = true)
class BoothInfo(
    @Json(name = "boothId") var boothId: String,
    @Json(name = "boothWidth") var boothWidth: Int? = null,
    @Json(name = "boothHeight") var boothHeight: Int? = null,
    @Json(name = "specTransCount") var specTransCount: Int? = null
)
