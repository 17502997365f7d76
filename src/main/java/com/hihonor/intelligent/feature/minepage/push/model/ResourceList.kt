/*
 * Moshi model that wraps one optional ResourceCardInfo under the JSON key cardInfo.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceList(
    @Json(name = "cardInfo")
    val cardInfo: ResourceCardInfo? = null
)
