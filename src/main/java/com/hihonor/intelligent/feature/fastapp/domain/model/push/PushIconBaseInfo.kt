/*
 * Describes the base data for a push icon. The JSON key cpId is read into and written from the
 * property linkType, and categoryInfo nests a further object.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushIconBaseInfo(
    @Json(name = "serviceId")
    val serviceId: String? = null,

    @Json(name = "serviceUid")
    val serviceUid: String? = null,

    @Json(name = "cpId")
    val linkType: String? = null,

    @Json(name = "iconSize")
    val iconSize: String? = null,

    @Json(name = "categoryInfo")
    val categoryInfo: PushCategoryInfo? = null,
)
