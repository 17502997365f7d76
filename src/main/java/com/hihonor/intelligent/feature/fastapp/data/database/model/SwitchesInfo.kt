package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This class represents switches information.
 *
 * @param switchType The type of the switch.
 * @param switchStatus The status of the switch.
 */
@JsonClass(generateAdapter = true)
data class SwitchesInfo(
    @Json(name = "key") val switchType: String?,
    @Json(name = "status") val switchStatus: String?
)
