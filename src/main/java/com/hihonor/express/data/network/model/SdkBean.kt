/*
 * Mutable holder of four nullable String fields mapped by @Json to JSON keys. Each field stays
 * null unless it is assigned or read in.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SdkBean {
    @Json(name = "appName")
    var appName: String? = null

    @Json(name = "minVersion")
    var minVersion: String? = null

    @Json(name = "parameters")
    var parameters: String? = null

    @Json(name = "pkgName")
    var pkgName: String? = null
}
