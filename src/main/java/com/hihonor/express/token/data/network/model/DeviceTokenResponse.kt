/*
 * Holds the device token, sign key and level parsed from JSON, each null when absent.
 */
package com.hihonor.express.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTokenResponse(
  @Json(name="deviceToken") val deviceToken: String?,
  @Json(name="signKey") val signKey: String?,
  @Json(name="level") val level: String?
)
