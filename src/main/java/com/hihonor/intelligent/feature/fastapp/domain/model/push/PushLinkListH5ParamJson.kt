/*
 * Holds an H5 push link's optional deepLink and appName strings, both null when absent from JSON.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushLinkListH5ParamJson(
    @Json(name = "deepLink")
    val deepLink: String? = null,
    @Json(name = "appName")
    val appName: String? = null
)
