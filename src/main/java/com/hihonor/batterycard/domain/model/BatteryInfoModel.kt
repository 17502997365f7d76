/*
 * Holds one device's display record (name, optional show name, show type, reference type,
 * priority) and writes it to the log through L.d, prefixed with a caller tag.
 */
package com.hihonor.batterycard.domain.model

import com.hihonor.batterycard.presentation.utils.IPrintLog
import com.hihonor.batterycard.presentation.utils.L

/**
 * 蓝牙电量信息模型类。
 *
 * 该类表示蓝牙设备的显示信息，包括设备名称、显示名称、显示类型、参考设备类型和优先级。
 */
data class BatteryInfoModel(
    val deviceName: String,
    val showName: String?,
    val showType: String?,
    val refDeviceType: String?,
    val priority: Int
) : IPrintLog {
    /**
     * priority is left out of the logged text.
     */
    override fun printLog(tag: String?) {
        L.d(
            "$tag->BatteryInfoModel { deviceName=$deviceName," +
                    "showName=$showName,showType=$showType," +
                    "refDeviceType=$refDeviceType}"
        )
    }
}
