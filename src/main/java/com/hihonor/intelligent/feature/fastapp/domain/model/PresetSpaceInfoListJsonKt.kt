/*
 * Maps the JSON models to domain models field by field; a null configs list stays null rather than
 * becoming an empty list.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

internal fun PresetSpaceInfoListJson.toDomainModel(): PresetSpaceInfoList = PresetSpaceInfoList(
    presetSpaceCode = this.presetSpaceCode,
    configs = this.configs?.map { configListItem ->
        configListItem.toDomainModel()
    },
)

internal fun ConfigListJson.toDomainModel(): Configs = Configs(
    configType = this.configType,
    configTarget = this.configTarget,
    configMeta = this.configMeta,
)
