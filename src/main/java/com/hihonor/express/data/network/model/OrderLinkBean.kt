/*
 * Holds an order's four optional link targets (native app, quick app, sdk and web), each null
 * until set from JSON.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OrderLinkBean {
    @Json(name = "nativeApp")
    var nativeApp: NativeAppBean? = null

    @Json(name = "quickApp")
    var quickApp: QuickAppBean? = null

    @Json(name = "sdk")
    var sdk: SdkBean? = null

    @Json(name = "web")
    var web: WebBean? = null
}
