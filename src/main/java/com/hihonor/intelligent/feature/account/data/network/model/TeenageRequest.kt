/*
 * Carries an optional serverCode string that may be null or absent in JSON; Moshi generates its
 * adapter.
 */
package com.hihonor.intelligent.feature.account.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeenageRequest(
    @field:Json(name = "serverCode")
    val serverCode: String?
)
