/*
 * Plain holder for a preset space code and its list of configs.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

data class PresetSpaceInfoList(
    val presetSpaceCode: String?,
    val configs: List<Configs>?
)
