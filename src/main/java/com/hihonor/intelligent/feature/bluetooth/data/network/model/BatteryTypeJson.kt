/*
 * Holds one remote battery-type record for a Bluetooth device, read and written through the Moshi
 * adapter generated for it, and can write all four fields to the debug log.
 */
package com.hihonor.intelligent.feature.bluetooth.data.network.model

import com.hihonor.servicecore.utils.LogUtils

import com.squareup.moshi.Json as JsonField
import com.squareup.moshi.JsonClass as JsonModel

/**
 * 蓝牙设备电量类型实体模型
 *
 * @property deviceName 真实设备名称
 * @property showName 展示设备名称
 * @property showType 电量类型
 */
@JsonModel(generateAdapter = true)
data class BatteryTypeJson(
    @JsonField(name = "deviceName")
    val deviceName: String,
    @JsonField(name = "showName")
    val showName: String?,
    @JsonField(name = "showType")
    val showType: String?,
    @JsonField(name = "refDeviceType")
    val refDeviceType: String?,
) {
    /**
     * Logs under the "remote" tag. The five %s slots take the tag and then the four fields in
     * declaration order, nulls included.
     */
    fun logInfo() {
        LogUtils.d(
            "log_bluetooth->%s->BatteryInfoModel { deviceName=%s," +
                    "showName=%s,showType=%s,refDeviceType=%s}",
            "remote",
            deviceName,
            showName,
            showType,
            refDeviceType
        )
    }
}
