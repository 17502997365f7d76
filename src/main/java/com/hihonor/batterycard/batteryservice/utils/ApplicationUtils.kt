/*
 * Reads an integer flag from another installed package's manifest metadata. The package manager is
 * queried again on every read of the property, and any failure falls back to -1.
 */
package com.hihonor.batterycard.batteryservice.utils

import android.content.pm.PackageManager
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.servicecore.utils.LogUtils

internal object ApplicationUtils {

    val batteryDetailVersion: Int
        get() {
            var versionCode = -1
            try {
                globalContext.packageManager.getApplicationInfo(
                    "com.hihonor.magichome", PackageManager.GET_META_DATA
                ).apply {
                    // A missing key gives 0 here, not -1; a null metaData throws and is caught,
                    // which leaves -1.
                    versionCode = metaData.getInt("support_battery_detail")
                }
            } catch (throwable: Throwable) {
                LogUtils.e("getBatteryDetailVersion mata-data: ${throwable.message}")
            }
            LogUtils.d("get supportBatteryDetail mata-data: $versionCode")
            return versionCode
        }
}
