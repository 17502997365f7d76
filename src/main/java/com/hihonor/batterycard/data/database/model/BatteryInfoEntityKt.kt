/*
 * Maps a stored row to the domain model and attaches a version number, which the table does not
 * store.
 */
@file:JvmName("BatteryInfoEntityKt")

package com.hihonor.batterycard.data.database.model

import com.hihonor.batterycard.domain.model.BatteryInfoModel

fun BatteryInfoEntity.toDomainModel(version: Int) =
    BatteryInfoModel(
        deviceName,
        showName,
        showType,
        refDeviceType,
        version
    )
