package com.hihonor.intelligent.feature.floor.data.network.model

/**
 * Domain-side location record: a required locType plus an optional locIndex and locKey.
 */
data class LocInfo(
    val locType: String,
    val locIndex: Int?,
    val locKey: String?
)
