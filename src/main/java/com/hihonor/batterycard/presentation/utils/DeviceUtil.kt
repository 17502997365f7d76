/*
 * Reports whether the phone is charging, using BatteryManager.isCharging, and returns false if the
 * battery service cannot be obtained.
 */
package com.hihonor.batterycard.presentation.utils

import android.content.Context
import android.os.BatteryManager

object DeviceUtil {

    /**
     * 设备是否处于充电状态
     */
    fun isDeviceCharging(context: Context): Boolean {
        return try {
            // If the service comes back null or of another type, the cast throws, the exception is
            // caught below and false is returned.
            val manager: BatteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            manager.isCharging
        } catch (e: Exception) {
            //有可能出现空指针等异常
            L.e("DeviceUtil->isDeviceCharging failed")
            false
        }
    }
}
