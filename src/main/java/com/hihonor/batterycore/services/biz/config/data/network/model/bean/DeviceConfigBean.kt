/*
 * One supported device entry, with every field a nullable string defaulting to null, so any key
 * may be absent. `BatteryConfigBean` matches device names against `nameRegex` case-insensitively
 * by substring search. The support bounds and SDK version are kept as strings.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceConfigBean(
    @Json(name = "prodId")
    val prodId: String? = null, //  product id

    @Json(name = "prodName")
    val prodName: String? = null, // product name

    @Json(name = "nameRegex")
    val nameRegex: String? = null, //pattern regex

    @Json(name = "showType")
    val showType: String? = null, // show type

    @Json(name = "icon")
    val icon: String? = null,

    @Json(name = "protocol")
    val protocol: String? = null,

    @Json(name = "minSupport")
    val minSupport: String? = null,

    @Json(name = "maxSupport")
    val maxSupport: String? = null,

    @Json(name = "minSdkVer")
    val minSdkVer: String? = null
)
