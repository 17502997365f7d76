/*
 * Groups phone data: batteryState, marketSafe and usage are required, while privacy,
 * sysUpgradeState and systemData may be null.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Phone(
    val batteryState: MemoryBatteryState,
    val marketSafe: MemoryMarketSafe,
    val privacy: MemoryPrivacy?,
    val sysUpgradeState: Int?,
    val systemData: MemorySystemData?,
    val usage: MemoryUsage,
)
