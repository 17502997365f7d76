/*
 * Holds a preset space code together with its list of Configs.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

data class PresetSpaceInfoList(
    val presetSpaceCode: String?,
    val configs: List<Configs>?
)
