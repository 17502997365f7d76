package com.hihonor.feed.net.model

import com.squareup.moshi.Json

/**
 * The info classes that a list request asks for, with the sub-classes of each parent class.
 */
data class InfoClassRequest(
    @Json(name = "filterType") val filterType: Int,
    @Json(name = "infoClasses") val infoClasses: List<Int>,
    @Json(name = "subInfoClasses") val subInfoClasses: List<SubInfoClass>? = null
)
