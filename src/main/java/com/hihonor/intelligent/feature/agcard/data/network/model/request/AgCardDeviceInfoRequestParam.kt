/*
 * Holds device and app details for an outgoing network request, serialised to and from JSON by the
 * Moshi adapter generated for it through @JsonClass.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgCardDeviceInfoRequestParam(
    @Json(name = "oaid") val oaid: String? = null,
    @Json(name = "honorOaid") val honorOaid: String? = null,
    @Json(name = "cpu") val cpu: String? = null,
    @Json(name = "dpi") val dpi: String? = null,
    @Json(name = "apkVer") val apkVer: Int? = null,
    @Json(name = "apkVerName") val apkVerName: String? = null,
    @Json(name = "appVersion") val appVersion: String? = null,
    @Json(name = "pkgName") val pkgName: String? = null,
    @Json(name = "os") val os: Int? = null,
    @Json(name = "osVer") val osVer: String? = null,
    @Json(name = "magicVersion") val magicVersion: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "deviceMode") val deviceMode: Int? = null,
    @Json(name = "lmt") val lmt: Int? = null,
    @Json(name = "honorLmt") val honorLmt: Int? = null,
    @Json(name = "orientation") val orientation: String? = null,
    @Json(name = "carrier") val carrier: String? = null,
    @Json(name = "connectionType") val connectionType: String? = null,
    @Json(name = "ppi") val ppi: String? = null,
    @Json(name = "screenWidth") val screenWidth: String? = null,
    @Json(name = "screenHeight") val screenHeight: String? = null,
    @Json(name = "deviceType") val deviceType: String? = null
)
