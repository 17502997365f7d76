/*
 * Deletes each widget id in the given map from the host; the keys are ignored.
 */
package com.hihonor.intelligent.feature.appwidget.factory

internal fun HiAppWidgetManager.clearHistoryWrongWidgetId(deleteMap: HashMap<String, Int>) {
    for ((_, widgetId) in deleteMap) {
        appWidgetHost.deleteAppWidgetId(widgetId)
    }
}
