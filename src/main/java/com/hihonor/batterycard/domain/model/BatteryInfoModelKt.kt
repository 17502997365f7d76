/*
 * Maps a BatteryInfoModel to a BatteryInfoEntity without its priority, and converts showType
 * through toShowType, passing null when the model itself is null.
 */
@file:JvmName("BatteryInfoModelKt")

package com.hihonor.batterycard.domain.model

import com.hihonor.batterycard.data.database.model.BatteryInfoEntity
import com.hihonor.batterycard.presentation.utils.toShowType

fun BatteryInfoModel.toEntity() = BatteryInfoEntity(deviceName, showName, showType, refDeviceType)

fun BatteryInfoModel?.getShowTypeSafely() = this?.showType.toShowType()
