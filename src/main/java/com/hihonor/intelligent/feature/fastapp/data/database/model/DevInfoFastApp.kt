package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 设备基础信息。
 */
@JsonClass(generateAdapter = true)
data class DevInfoFastApp(
    @Json(name = "os")
    var os: String?,
    @Json(name = "osv")
    var osv: String?,
    @Json(name = "honorOaid")
    var honorOaid: String?,
    @Json(name = "carrier")
    var carrier: String?,
    @Json(name = "connectionType")
    var connectionType: String?,
    @Json(name = "screenWidth")
    var screenWidth: Int?,
    @Json(name = "screenHeight")
    var screenHeight: Int?,
    @Json(name = "ppi")
    var ppi: Int?,
    @Json(name = "honorLmt")
    var honorLmt: Int?,
    @Json(name = "orientation")
    var orientation: Int?,
    @Json(name = "deviceMode")
    var deviceMode: Int?,
    @Json(name = "magicUiVersion")
    var magicUiVersion: String?
)
