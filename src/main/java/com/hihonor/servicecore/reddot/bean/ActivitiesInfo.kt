/*
 * Moshi-serialized holder for the activityInfos list, which stays null when the JSON omits it.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivitiesInfo(
    @Json(name = "activityInfos")
    var activityInfos: List<ActivityInfo>? = null
)
