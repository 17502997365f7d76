/*
 * Describes one card record from the network payload as an immutable value that Moshi fills
 * through PermanentJsonJsonAdapter. Only cardId is required and non-null. Every other property is
 * nullable and defaults to null when its name is absent. Numeric or flag-like values such as size,
 * versionCode and needLogin are kept as strings exactly as received, while classifyInfo is untyped
 * and skipUrls and menus hold lists of their own JSON models.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentJson(@Json(name = "cardId") val cardId:String, @Json(name = "serviceId") val serviceId:String? = null,
                        @Json(name = "type") val type:String? = null, @Json(name = "serviceKey") val serviceKey:String? = null,
                        @Json(name = "size") val size:String? = null, @Json(name = "serviceName") val serviceName:String? = null,
                        @Json(name = "brief") val brief:String? = null, @Json(name = "needLogin") val needLogin:String? = null,
                        @Json(name = "skipUrls") val skipUrls:List<PermanentSkipUrlsJson>? = null, @Json(name = "menus") val menus:List<PermanentMenusJson>? = null,
                        @Json(name = "showImgUrl") val showImgUrl:String? = null, @Json(name = "showPackageName") val showPackageName:String? = null,
                        @Json(name = "showClassName") val showClassName:String? = null, @Json(name = "showUrl") val showUrl:String? = null,
                        @Json(name = "versionCode") val versionCode:String? = null, @Json(name = "rpkDownloadUrl") val rpkDownloadUrl:String? = null,
                        @Json(name = "minPlatformVersion") val minPlatformVersion:String? = null, @Json(name = "name") val name:String? = null,
                        @Json(name = "pstate") val pstate:String? = null, @Json(name = "isAllowUpdate") val isAllowUpdate:String? = null,
                        @Json(name = "fingerPrint") val fingerPrint:String? = null, @Json(name = "minVersion") val minVersion:String? = null,
                        @Json(name = "minAndroidApiLevel") val minAndroidApiLevel:String? = null, @Json(name = "appName") val appName:String? = null,
                        @Json(name = "cardName") val cardName:String? = null, @Json(name = "cardSource") val cardSource:Int? = null,
                        @Json(name = "classifyInfo") val classifyInfo:Any? = null)
