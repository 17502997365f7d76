/*
 * Reads an integer meta-data entry from another installed package's application info and returns
 * it, logging the value, with -1 when the lookup fails.
 */
package com.hihonor.batterycard.presentation.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.servicecore.utils.LogUtils

object ApplicationUtils {
    /**
     * 获取battery detail版本
     */
    fun getBatteryDetailVersion(): Int {
        // Any throwable, such as the package not being installed or a null meta-data bundle,
        // yields -1. A bundle that exists but lacks the key gives Bundle.getInt's default of 0, so
        // 0 and -1 reach callers as different cases.
        val supportBatteryDetail: Int = let {
            try {
                val appInfo: ApplicationInfo =
                    globalContext.packageManager.getApplicationInfo(
                        "com.hihonor.magichome",
                        PackageManager.GET_META_DATA
                    )
                appInfo.metaData.getInt("support_battery_detail")
            } catch (e: Throwable) {
                LogUtils.e("getBatteryDetailVersion mata-data: " + e.message)
                -1
            }
        }
        LogUtils.d("get supportBatteryDetail mata-data: $supportBatteryDetail")
        return supportBatteryDetail
    }
}
