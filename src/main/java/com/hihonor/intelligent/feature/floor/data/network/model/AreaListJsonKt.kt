/*
 * Maps a parsed AreaListJson to AreaList, converting each space entry and keeping a null list
 * null.
 */
@file:JvmName("AreaListJsonKt")

package com.hihonor.intelligent.feature.floor.data.network.model

fun AreaListJson.toDomainModel(): AreaList {
    return AreaList(
        areaCode = areaCode,
        areaDesc = areaDesc,
        appId = appId,
        spaceInfos = spaceInfos?.map { it.toDomainModel() }
    )
}
