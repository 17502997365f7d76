/*
 * Describes one link entry in a fast app search result. It covers the target app and package, the
 * link and its type, its location and order, minimum version requirements, nested parameters,
 * status, and create and update times and users. Every property is nullable, so any key missing
 * from the JSON yields null. secondId is left untyped, and parameters is read as a nested
 * FastAppSearchParameters object.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppSearchLink(
    @Json(name = "appName") val appName: String?,
    @Json(name = "createTime") val createTime: String?,
    @Json(name = "createUser") val createUser: String?,
    @Json(name = "deviceType") val deviceType: Int?,
    @Json(name = "firstId") val firstId: String?,
    @Json(name = "id") val id: Int?,
    @Json(name = "link") val link: String?,
    @Json(name = "linkType") val linkType: Int?,
    @Json(name = "location") val location: Int?,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String?,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String?,
    @Json(name = "minVersionCode") val minVersionCode: String?,
    @Json(name = "orderId") val orderId: Int?,
    @Json(name = "parameters") val parameters: FastAppSearchParameters?,
    @Json(name = "pkgName") val pkgName: String?,
    @Json(name = "secondId") val secondId: Any?,
    @Json(name = "status") val status: Int?,
    @Json(name = "updateTime") val updateTime: String?,
    @Json(name = "updateUser") val updateUser: String?
)
