/*
 * Holds one card entry from a search response, with every field read as a nullable String under
 * its JSON name, so an absent key simply leaves null.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Through this annotation Moshi finds SearchCardListJsonJsonAdapter to read and write the class.
 */
@JsonClass(generateAdapter = true)
class SearchCardListJson(
    @Json(name = "cardType")
    val cardType: String?,

    @Json(name = "cardSize")
    val cardSize: String?,

    @Json(name = "pkgName")
    val pkgName: String?,

    @Json(name = "className")
    val className: String?,

    @Json(name = "versionCode")
    val versionCode: String?,

    @Json(name = "minVersion")
    val minVersion: String?,

    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String?,

    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
)
