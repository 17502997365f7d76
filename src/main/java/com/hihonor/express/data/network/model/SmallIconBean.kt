/*
 * Mutable holder of five nullable String fields, including the pixel sizes, each bound by @Json to
 * a JSON key and null until assigned.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SmallIconBean {
    @Json(name = "cpBrand")
    var cpBrand: String? = null

    @Json(name = "heightPixels")
    var heightPixels: String? = null

    @Json(name = "integritySign")
    var integritySign: String? = null

    @Json(name = "url")
    var url: String? = null

    @Json(name = "widthPixels")
    var widthPixels: String? = null
}
