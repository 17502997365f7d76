/*
 * Maps the preset space transfer objects to domain objects. Each config entry is converted one by
 * one, and a null configs list stays null instead of becoming empty.
 */
@file:JvmName("PresetSpaceInfoListJsonKt")

package com.hihonor.intelligent.feature.floor.data.network.model

// Transformation from DTO to DomainModel
fun PresetSpaceInfoListJson.toDomainModel(): PresetSpaceInfoList {
    return PresetSpaceInfoList(
        presetSpaceCode = this.presetSpaceCode,
        configs = this.configs?.map { it.toDomainModel() }
    )
}

fun ConfigListJson.toDomainModel(): Configs {
    return Configs(
        configType = this.configType,
        configTarget = this.configTarget,
        configMeta = this.configMeta
    )
}
