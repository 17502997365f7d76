/*
 * JSON model pairing an app name with a URL; isVailLink checks the url through
 * AndroidUtil.isNotNullOrEmpty.
 */
package com.hihonor.express.data.network.model

import com.hihonor.express.utils.AndroidUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebBean {
    @Json(name = "appName")
    var appName: String? = null

    @Json(name = "url")
    var url: String? = null

    fun isVailLink() = AndroidUtil.isNotNullOrEmpty(url)
}
