/*
 * Basic icon descriptor read from JSON, with every field optional and null by default; the JSON
 * key cpId lands in the linkType property.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconBaseInfo(
    @Json(name = "serviceId")
    val serviceId: String? = null,
    @Json(name = "serviceUid")
    val serviceUid: String? = null,
    @Json(name = "cpId")
    val linkType: String? = null,
    @Json(name = "iconSize")
    val iconSize: String? = null,
    @Json(name = "categoryInfo")
    val categoryInfo: CategoryInfo? = null,
)
