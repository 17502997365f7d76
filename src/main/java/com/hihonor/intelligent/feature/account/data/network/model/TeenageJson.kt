/*
 * Holds the single required oathType string from a JSON object; Moshi code generation builds its
 * adapter.
 */
package com.hihonor.intelligent.feature.account.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeenageJson(
    @field:Json(name = "oathType")
    val oathType: String
)
