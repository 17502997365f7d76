/*
 * Pairs a switch key with its status string for Moshi JSON.
 */
package com.hihonor.hos.api.operation.model

import com.hihonor.hos.utils.toJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SwitchData(
    @Json(name = "key")
    val key: String,
    @Json(name = "status")
    val status: String
) {
    /**
     * Prints the JSON form rather than the data-class default.
     */
    override fun toString(): String = toJson(this)
}
