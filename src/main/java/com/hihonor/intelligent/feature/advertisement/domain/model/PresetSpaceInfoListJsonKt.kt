/*
 * Maps the JSON models to domain models, converting each config entry and keeping a null configs
 * list as null.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

fun PresetSpaceInfoListJson.toDomainModel() = PresetSpaceInfoList(
    presetSpaceCode = this.presetSpaceCode,
    configs = this.configs?.map { it.toDomainModel() })

fun ConfigListJson.toDomainModel() = Configs(
    configType = this.configType, configTarget = this.configTarget, configMeta = this.configMeta
)
