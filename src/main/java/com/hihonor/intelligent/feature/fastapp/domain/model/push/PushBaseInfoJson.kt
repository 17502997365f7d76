/*
 * Carries a push item's base fields as nullable strings that Moshi maps by the names in the @Json
 * annotations.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter defaults to null, so absent keys stay null; only uniqueId and launchId are var
 * and can be reassigned after parsing.
 */
@JsonClass(generateAdapter = true)
data class PushBaseInfoJson(
    @Json(name = "resourceType")
    val resourceType: String? = null,

    @Json(name = "relativeId")
    val relativeId: String? = null,

    /**
     * 数据源类型
     */
    @Json(name = "sourceType")
    val sourceType: String? = null,

    @Json(name = "serviceUid")
    val serviceUid: String? = null,

    @Json(name = "cpId")
    val cpId: String? = null,

    @Json(name = "cpName")
    val cpName: String? = null,

    @Json(name = "uniqueId")
    var uniqueId: String? = null,

    @Json(name = "launchId")
    var launchId: String? = null,
)
