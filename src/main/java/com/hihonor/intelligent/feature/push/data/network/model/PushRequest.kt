/*
 * Request body carrying a push token, supported businesses and a namespace; namespace defaults to
 * "0" and the other two to null.
 */
package com.hihonor.intelligent.feature.push.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushRequest(
    @Json(name = "pushToken")
    val pushToken: String? = null,
    @Json(name = "supportBusiness")
    val supportBusiness: SupportBusiness? = null,
    @Json(name = "namespace")
    val namespace : String? = "0"
)
