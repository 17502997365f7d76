package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * CP链接
 */
@JsonClass(generateAdapter = true)
class CpLinkBean {
    /**
     * 应用内跳转链接
     */
    @Json(name = "nativeApp")
    var nativeApp: NativeAppBean? = null
    /**
     * 快应用跳转链接
     */
    @Json(name = "quickApp")
    var quickApp: QuickAppBean? = null
    /**
     * sdk跳转链接
     */
    @Json(name = "sdk")
    var sdk: SdkBean? = null

    /**
     * 网页跳转链接
     */
    @Json(name = "web")
    var web: WebBean? = null
}
