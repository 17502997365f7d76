/*
 * Generic reply envelope for Moshi: a code, a message, a payload of type T and a success flag,
 * each optional and null by default.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataJson<T>(
    @param:Json(name = "code")
    val code: String? = null,
    @param:Json(name = "cnMessage")
    val cnMessage: String? = null,
    @param:Json(name = "data")
    val data: T? = null,
    @param:Json(name = "success")
    val success: Boolean? = null
)
