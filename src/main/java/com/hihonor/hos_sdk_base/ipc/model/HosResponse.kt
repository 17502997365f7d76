/*
 * JSON reply with a required code, an optional message and string data; isSuccess is true only for
 * code 200, not for other 2xx codes.
 */
package com.hihonor.hos_sdk_base.ipc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosResponse(
    @Json(name = "code")
    val code: Int,
    @Json(name = "message")
    val message: String?,
    @Json(name = "data")
    val data: String? = null
) {
    fun isSuccess(): Boolean {
        return code == 200
    }
}
