/*
 * Request body with one required rule code, sent under the key ruleCode.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressSendRequest (
    @Json(name = "ruleCode")
    val ruleCode: String,
)
