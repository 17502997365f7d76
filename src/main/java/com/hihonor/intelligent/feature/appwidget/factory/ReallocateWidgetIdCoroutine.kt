/*
 * Replaces a widget id: deletes the old id from the host, allocates a fresh one, logs both and
 * returns the new id.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import com.hihonor.servicecore.utils.Logger

internal fun HiAppWidgetManager.reallocateWidgetId(oldWidgetId: Int): Int {
    appWidgetHost.deleteAppWidgetId(oldWidgetId)
    val widgetId = appWidgetHost.allocateAppWidgetId()
    Logger.i("HiAppWidget ->delete old:$oldWidgetId, createHiAppWidget allocate new widgetId:$widgetId")
    return widgetId
}
