/*
 * Holds one nullable servicePositionInfo string, serialized through a Moshi-generated adapter.
 */
package com.hihonor.intelligent.feature.secondfloor.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServicePositionInfoBean(
    val servicePositionInfo: String?
)
