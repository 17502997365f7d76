/*
 * Request body with one nullable Int, serialised as onlyBindWithDevice and defaulting to 0.
 */
package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ListSwitchesRequset(@Json(name = "onlyBindWithDevice")val isBindWithDevice: Int?=0)
