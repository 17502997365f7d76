/*
 * Holds four nullable String fields mapped by @Json to context, phoneNo, state and time. Any field
 * not set stays null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TrackingDetailBean {
    @Json(name = "context") var context: String? = null
    @Json(name = "phoneNo") var phoneNo: String? = null
    @Json(name = "state") var state: String? = null
    @Json(name = "time") var time: String? = null
}
