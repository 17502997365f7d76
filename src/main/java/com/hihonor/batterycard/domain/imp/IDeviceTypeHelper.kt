/*
 * Declares two ways to get an Int show type: from an address string or from device info.
 */
package com.hihonor.batterycard.domain.imp

import com.hihonor.batterycard.domain.model.NormalBatteryDevice

interface IDeviceTypeHelper {
    fun getShowTypeByName(address: String): Int
    fun getShowTypeByDeviceInfo(device: NormalBatteryDevice): Int
}
