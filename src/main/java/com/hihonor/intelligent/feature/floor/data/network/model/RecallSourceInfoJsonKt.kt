/*
 * Builds domain objects from the recall source transfer objects, copying each field under the same
 * name; the hap SDK params mapping copies mediaId and adUnitId.
 */
@file:JvmName("RecallSourceInfoJsonKt")

package com.hihonor.intelligent.feature.floor.data.network.model

// Transformation from DTO to DomainModel
fun RecallSourceInfoJson.toDomainModel(): RecallSourceInfo {
    return RecallSourceInfo(
        recallSourceType = this.recallSourceType,
        hapSdkParams = this.hapSdkParams
    )
}

fun HapSdkParamsJson.toDomainModel(): HapSdkParams {
    return HapSdkParams(
        mediaId = this.mediaId,
        adUnitId = this.adUnitId
    )
}
