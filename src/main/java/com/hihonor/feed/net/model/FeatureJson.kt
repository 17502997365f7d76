package com.hihonor.feed.net.model

import com.squareup.moshi.Json

/**
 * The feature block of a category: the tab's drawing (id and version) and the address of the page
 * that a web tab embeds (CategoryListJson.toAgCardBizInfo copies them into the ChannelCategory).
 */
data class FeatureJson(
    @Json(name = "categoryDrawId") val categoryDrawId: String? = null,
    @Json(name = "categoryDrawVersion") val categoryDrawVersion: Long? = null,
    @Json(name = "embededH5") val embededH5: String? = null,
)
