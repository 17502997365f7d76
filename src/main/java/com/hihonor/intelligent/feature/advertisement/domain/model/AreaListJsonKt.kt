@file:JvmName("AreaListJsonKt")

package com.hihonor.intelligent.feature.advertisement.domain.model

/**
 * JSON 解析层模型 → 领域模型的转换。
 */
internal fun AreaListJson.toDomainModel(): AreaList =
    AreaList(
        areaCode = areaCode,
        spaceInfos = spaceInfos?.map { it.toDomainModel() },
    )

internal fun SpaceExtraConfigJson.toDomainModel(): SpaceExtraConfig =
    SpaceExtraConfig(
        configKey = configKey,
        configValue = configValue,
    )

internal fun RecallSourceInfoJson.toDomainModel(): RecallSourceInfo =
    RecallSourceInfo(
        recallSourceType = recallSourceType,
        hapSdkParams = hapSdkParams,
    )

internal fun HapSdkParamsJson.toDomainModel(): HapSdkParams =
    HapSdkParams(
        mediaId = mediaId,
        adUnitId = adUnitId,
    )

/**
 * Each element of AreaListJson.spaceInfos passes through here, so an empty list stays an empty
 * list.
 */
internal fun SpaceInfoJson.toDomainModel(): SpaceInfo =
    SpaceInfo(
        spaceCode = spaceCode,
        locInfo = locInfo?.toDomainModel(),
    )

internal fun LocInfoJson.toDomainModel(): LocInfo =
    LocInfo(
        locIndex = locIndex,
    )

internal fun SpecInfoJson.toDomainModel(): SpecInfo =
    SpecInfo(
        showMaxCount = showMaxCount,
        specType = specType,
    )
