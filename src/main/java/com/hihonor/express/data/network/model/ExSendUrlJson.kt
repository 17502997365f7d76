package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The adapter calls this constructor with the arguments in this exact order, and looks it up
 * reflectively by these parameter types. Keep both in step when editing.
 */
@JsonClass(generateAdapter = true)
data class ExSendUrlJson(
    @Json(name = "deepLink") var deepLink: String? = null,
    @Json(name = "actionType") var actionType: String? = null,
    @Json(name = "appName") var appName: String? = null,
    @Json(name = "pkgName") var pkgName: String? = null,
    @Json(name = "minVersionCode") var minVersionCode: String? = null,
    @Json(name = "minAndroidApiLevel") var minAndroidApiLevel: String? = null,
    @Json(name = "minPlatformVersion") var minPlatformVersion: String? = null,
    @Json(name = "parameters") var parameters: ParameterDataJson? = null
)
