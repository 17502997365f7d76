/*
 * Groups four alternative link targets for a cabinet, namely native app, quick app, SDK and web,
 * each nullable and decoded by Moshi.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CabinetLinkBean {
    @Json(name = "nativeApp")
    var nativeApp: NativeAppBean? = null

    @Json(name = "quickApp")
    var quickApp: QuickAppBean? = null

    @Json(name = "sdk")
    var sdk: SdkBean? = null

    @Json(name = "web")
    var web: WebBean? = null
}
