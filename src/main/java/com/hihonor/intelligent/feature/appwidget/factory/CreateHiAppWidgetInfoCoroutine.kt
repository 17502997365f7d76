/*
 * Allocates a fresh widget id from the host and logs it; no provider is bound here.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import com.hihonor.servicecore.utils.Logger

internal fun HiAppWidgetManager.createHiAppWidgetInfo(): Int {
    val appWidgetId = appWidgetHost.allocateAppWidgetId()
    Logger.i("HiAppWidget -> createHiAppWidget allocate new widgetId:$appWidgetId")
    return appWidgetId
}
