/*
 * Moshi model for a banner link: eight nullable string fields, each mapped to the JSON key of the
 * same name and starting at null. The min* fields are held as strings, so any numeric comparison
 * needs the caller to parse them first.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BannerLinkJson {
    @Json(name = "appName")
    var appName: String? = null

    @Json(name = "link")
    var link: String? = null

    @Json(name = "linkType")
    var linkType: String? = null

    @Json(name = "minAndroidApiLevel")
    var minAndroidApiLevel: String? = null

    @Json(name = "minPlatformVersion")
    var minPlatformVersion: String? = null

    @Json(name = "minVersionCode")
    var minVersionCode: String? = null

    @Json(name = "parameters")
    var parameters: String? = null

    @Json(name = "pkgName")
    var pkgName: String? = null

}
