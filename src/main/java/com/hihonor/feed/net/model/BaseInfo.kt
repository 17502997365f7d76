package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 信息流基础信息配置
 * */
@JsonClass(generateAdapter = true)
data class BaseInfo(
    @Json(name = "resourceType")
    val resourceType: String? = null,
    @Json(name = "relativeId")
    val relativeId: String? = null,
    @Json(name = "sourceType")
    val sourceType: String? = null,
    @Json(name = "bannerUid")
    val bannerUid: String? = null,
    @Json(name = "serviceUid")
    val serviceUid: String? = null,
    @Json(name = "cardUid")
    val cardUid: String? = null,
    @Json(name = "cpId")
    val cpId: String? = null,
    @Json(name = "cpName")
    val cpName: String? = null,
    @Json(name = "uniqueId")
    val uniqueId: String? = null,
    @Json(name = "launchId")
    val launchId: String? = null,
    @Json(name = "materialId")
    val materialId: String? = null,
    @Json(name = "materialFormat")
    val materialFormat: String? = null
):Serializable
