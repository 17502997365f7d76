/*
 * Maps the JSON transfer objects to domain models field by field. AreaListJson converts each
 * SpaceInfoJson in list order through the SpaceInfoJson mapper.
 */
@file:JvmName("AreaListJsonKt")

package com.hihonor.intelligent.feature.fastapp.domain.model

fun AreaListJson.toDomainModel(): AreaList {
    return AreaList(
        areaCode = areaCode,
        spaceInfos = spaceInfos.map {
            it.toDomainModel()
        }
    )
}

/**
 * A null locInfo stays null instead of being mapped.
 */
fun SpaceInfoJson.toDomainModel(): SpaceInfo {
    return SpaceInfo(
        spaceCode = this.spaceCode,
        locInfo = this.locInfo?.toDomainModel(),
        weight = this.weight
    )
}

fun LocInfoJson.toDomainModel(): LocInfo {
    return LocInfo(
        locIndex = locIndex
    )
}

fun SpecInfoJson.toDomainModel(): SpecInfo {
    return SpecInfo(
        showMaxCount = this.showMaxCount,
        specType = this.specType
    )
}
