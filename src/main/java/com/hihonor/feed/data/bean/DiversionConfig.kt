/*
 * Wraps the required list of DiversionBean entries read from the diversionList key.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiversionConfig(
    @field:Json(name = "diversionList") val diversionList:List<DiversionBean>
)
