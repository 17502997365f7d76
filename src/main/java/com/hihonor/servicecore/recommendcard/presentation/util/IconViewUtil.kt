/*
 * Chooses the launcher icon size and cell count from the device type and grid mode in
 * LauncherIconConfig. It also maps a widget size code to a size label. getAppIconSize2Pixel
 * returns the small size only for five-column layouts on the device types and grid modes that
 * allow it. refreshCellNum stores a cell count back into the same config.
 */
package com.hihonor.servicecore.recommendcard.presentation.util

import android.content.Context

import unnamed.LauncherIconConfig

fun getAppIconSize2Pixel(appCols: Int): Int {
    return when (LauncherIconConfig.Device.INSTANCE.deviceType()) {
        0,17 -> {
            // Five columns get the small icon size; any other column count gets the default size.
            if (appCols == 5) LauncherIconConfig.INSTANCE.smallIconSize() else LauncherIconConfig.INSTANCE.defaultIconSize()
        }
        34 -> {
            if (LauncherIconConfig.INSTANCE.gridMode() == 101) {
                if (appCols == 5) LauncherIconConfig.INSTANCE.smallIconSize() else LauncherIconConfig.INSTANCE.defaultIconSize()
            } else {
                LauncherIconConfig.INSTANCE.defaultIconSize()
            }
        }
        68,85 -> {
            LauncherIconConfig.INSTANCE.defaultIconSize()
        }
        51 -> {
            LauncherIconConfig.INSTANCE.defaultIconSize()
        }
        else -> {
            if (appCols == 5) LauncherIconConfig.INSTANCE.smallIconSize() else LauncherIconConfig.INSTANCE.defaultIconSize()
        }
    }
}

fun refreshCellNum(context: Context?) {
    when (LauncherIconConfig.Device.INSTANCE.deviceType()) {
        68, 85 -> {
            // Grid modes other than 100 or 101 leave the cell count as it was.
            if (LauncherIconConfig.INSTANCE.gridMode() == 100) {
                LauncherIconConfig.INSTANCE.setCellNum(6)
            } else if (LauncherIconConfig.INSTANCE.gridMode() == 101) {
                LauncherIconConfig.INSTANCE.setCellNum(4)
            }
        }
        else -> {
            // Uses the column count that the launcher reports, which falls back to 4 when the
            // query fails.
            LauncherIconConfig.INSTANCE.setCellNum(LauncherAppLayout.getLauncherAppCols(context))
        }
    }
}

fun getItemCardSize(widgetSize: Int?): String? {
    // Any unlisted code, including null, gives null.
    return when (widgetSize) {
        11 -> "XXS"
        12 -> "XS"
        22 -> "S"
        24 -> "M"
        else -> null
    }
}
