/*
 * Maps a parsed BatteryTypeJson into the domain model or the database entity, copying the four
 * device fields unchanged.
 */
@file:JvmName("BatteryTypeJsonKt")

package com.hihonor.batterycard.data.network.model

import com.hihonor.batterycard.data.database.model.BatteryInfoEntity
import com.hihonor.batterycard.domain.model.BatteryInfoModel

/**
 * BatteryTypeJson to domain model
 */
fun BatteryTypeJson.toDomainModel(index: Int): BatteryInfoModel {
    // priority is not read from JSON and comes only from the index the caller passes.
    return BatteryInfoModel(
        deviceName = deviceName,
        showName = showName,
        showType = showType,
        refDeviceType = refDeviceType,
        priority = index
    )
}

/**
 * BatteryTypeJson to BatteryEntity
 */
fun BatteryTypeJson.toEntity(): BatteryInfoEntity {
    // The entity gets no priority, so this mapping does not keep the index used for the domain
    // model.
    return BatteryInfoEntity(
        deviceName = deviceName,
        showType = showType,
        showName = showName,
        refDeviceType = refDeviceType
    )
}
