/*
 * Serializable holder for an SDK entry whose three nullable fields map to the keys minVersionCode,
 * parameters and pkgName.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SdkParam(
    @Json(name = "minVersionCode")
    val minVersionCode: String?,
    @Json(name = "parameters")
    val parameters: Parameters?,
    @Json(name = "pkgName")
    val pkgName: String?
) : Serializable
