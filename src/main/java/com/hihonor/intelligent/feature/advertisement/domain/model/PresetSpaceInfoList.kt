/*
 * Domain-side holder pairing a preset space code with its mapped config entries.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

data class PresetSpaceInfoList(
    val presetSpaceCode: String?,
    val configs: List<Configs>?
)
