package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 榜单列表网络传输对象（Data Transfer Object）。
 *
 * 保持与远端约定字段名，用于 Moshi 反序列化。
 */
@JsonClass(generateAdapter = true)
data class BoardListJson(
    @Json(name = "pkgName") val pkgName: String? = null,
    @Json(name = "cpId") val cpId: String? = null,
    @Json(name = "userType") val userType: Int? = null,
    @Json(name = "buzzwords") var buzzwords: List<BuzzwordsJson>? = null,
    @Json(name = "algoId") val algoId: String? = null,
    @Json(name = "algoTraceId") val algoTraceId: String? = null,
    @Json(name = "exposureUrl") val exposureUrl: String? = null,
    @Json(name = "extraLink") val extraLink: ExtraLinkJson? = null,
    @Json(name = "boardUniqueId") val boardUniqueId: String? = null,
    @Json(name = "supportRotate") val supportRotate: Int? = null,
    @Json(name = "rotateTime") val rotateTime: Int? = null,
    @Json(name = "boardLogoUrl") val boardLogoUrl: String? = null,
    @Json(name = "boardName") val boardName: String? = null,
    @Json(name = "showType") val showType: String? = null
)
