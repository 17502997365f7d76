/*
 * Holds deepLink and appName for a LinkList's h5Param entry; both default to null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkListH5Param(
    @Json(name = "deepLink")
    val deepLink: String? = null,
    @Json(name = "appName")
    val appName: String? = null,
)
