/*
 * Request body with an optional honorOaid string that defaults to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfoReq(@Json(name = "honorOaid") val honorOaid: String? = null)
