/*
 * Holds a launch's type, its status and its resource models, which JSON carries under the
 * resources key; every field defaults to null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UniformLaunchesJson(
    @Json(name = "launchType")
    var launchType: String? = null,
    @Json(name = "launchStatus")
    var launchStatus: String? = null,
    @Json(name = "resources")
    var uniformModelList: List<UniformModel>? = null
)
