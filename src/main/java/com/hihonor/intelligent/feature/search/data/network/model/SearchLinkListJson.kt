/*
 * Holds one link entry from a search response. Numeric fields such as id, location, orderId,
 * status and the version minimums are read as Int?, text fields as String?, and parameters as a
 * nested ParametersJson object. Every field is nullable, so an absent key gives null.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With this annotation Moshi uses SearchLinkListJsonJsonAdapter to parse and write the class.
 */
@JsonClass(generateAdapter = true)
class SearchLinkListJson(
    @Json(name = "id")
    val id: Int?,

    @Json(name = "firstId")
    val firstId: String?,

    @Json(name = "secondId")
    val secondId: String?,

    @Json(name = "location")
    val location: Int?,

    @Json(name = "linkType")
    val linkType: String?,

    @Json(name = "link")
    val link: String?,

    @Json(name = "orderId")
    val orderId: Int?,

    @Json(name = "status")
    val status: Int?,

    @Json(name = "createTime")
    val createTime: String?,

    @Json(name = "createUser")
    val createUser: String?,

    @Json(name = "updateTime")
    val updateTime: String?,

    @Json(name = "updateUser")
    val updateUser: String?,

    @Json(name = "deviceType")
    val deviceType: Int?,

    @Json(name = "appName")
    val appName: String?,

    @Json(name = "pkgName")
    val pkgName: String?,

    @Json(name = "minVersionCode")
    val minVersionCode: Int?,

    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: Int?,

    @Json(name = "minPlatformVersion")
    val minPlatformVersion: Int?,

    @Json(name = "parameters")
    val parameters: ParametersJson?,
)
