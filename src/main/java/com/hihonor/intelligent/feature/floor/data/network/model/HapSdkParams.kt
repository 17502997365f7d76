package com.hihonor.intelligent.feature.floor.data.network.model

/**
 * Domain-side holder for the two optional identifiers mediaId and adUnitId.
 */
data class HapSdkParams(
    val mediaId: String?,
    val adUnitId: String?
)
