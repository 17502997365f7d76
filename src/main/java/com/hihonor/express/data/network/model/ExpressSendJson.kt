/*
 * Holds a send-service entry decoded from JSON; each field maps to the same-named key and defaults
 * to null when the key is absent. The Moshi annotation pairs it with ExpressSendJsonJsonAdapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressSendJson (
    @Json(name = "serviceId")
    var serviceId: String? = null,
    @Json(name = "categoryCode")
    var categoryCode: String? = null,
    @Json(name = "picIconSmallUrl")
    var picIconSmallUrl: String? = null,
    @Json(name = "serviceName")
    var serviceName:String? = null,
    @Json(name = "brandName")
    var brandName: String? = null,
    @Json(name = "skipUrls")
    var skipUrls: List<ExSendUrlJson>? = null,
    @Json(name = "briefDesc")
    var briefDesc: String? = null,
)
