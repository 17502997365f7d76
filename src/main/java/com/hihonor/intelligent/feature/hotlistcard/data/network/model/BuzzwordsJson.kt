/*
 * Holds one entry of the buzzwords list in BoardListJson; every property is nullable with a null
 * default, so the generated Moshi adapter can build it from JSON that omits any field.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * clickUrl and exposureUrl here are lists of strings, while BoardListJson's exposureUrl is one
 * string, so the same key maps to different shapes at the two levels.
 */
@JsonClass(generateAdapter = true)
data class BuzzwordsJson(
    @Json(name = "name") val name: String? = null,
    @Json(name = "tag") val tag: String? = null,
    @Json(name = "tagUrl") val tagUrl: String? = null,
    @Json(name = "deepLinkUrl") val deepLinkUrl: String? = null,
    @Json(name = "h5Url") val h5Url: String? = null,
    @Json(name = "quickAppUrl") val quickAppUrl: String? = null,
    @Json(name = "clickUrl") val clickUrl: List<String>? = null,
    @Json(name = "exposureUrl") val exposureUrl: List<String>? = null,
    @Json(name = "displayImageUrl") val displayImageUrl: String? = null,
    @Json(name = "heatSearchText") val heatSearchText: String? = null,
    @Json(name = "subTitle") val subTitle: String? = null,
    @Json(name = "invalidTime") val invalidTime: Long? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "wordId") val wordId: String? = null,
    @Json(name = "pkgName") val pkgName: String? = null,
    @Json(name = "minVersion") val minVersion: String? = null
)
