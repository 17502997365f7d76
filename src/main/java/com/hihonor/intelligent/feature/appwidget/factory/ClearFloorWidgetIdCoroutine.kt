/*
 * Releases every widget id cached in the shared-preferences file named after a floor, then wipes
 * that file.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContext2

fun HiAppWidgetManager.clearFloorWidgetId(floorName: String) {
    val widgetIdCacheMap = SPUtils.getAll(AppContext2.globalContext, floorName)
    if (widgetIdCacheMap.isNullOrEmpty()) {
        Logger.d("HiAppWidget -> clearFloorWidgetId widgetIdCacheMap is null")
        return
    }
    for (widgetId in widgetIdCacheMap.values) {
        // Values that are not Int are skipped here, but the deleteAll below still erases them.
        if (widgetId is Int) {
            Logger.d("HiAppWidget -> clearFloorWidgetId widgetId: $widgetId")
            appWidgetHost.deleteAppWidgetId(widgetId)
        }
    }
    SPUtils.deleteAll(AppContext2.globalContext, floorName)
}
