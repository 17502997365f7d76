/*
 * Binds a widget id to a provider without prompting the user, logs whether the platform allowed
 * it, and returns that result.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.hihonor.servicecore.utils.Logger

internal fun HiAppWidgetManager.bindWidgetAllowed(
    appWidgetManager: AppWidgetManager,
    componentName: ComponentName,
    widgetId: Int,
): Boolean {
    // False means the binding was refused and the id stays unbound.
    val isAllowed = appWidgetManager.bindAppWidgetIdIfAllowed(
        widgetId,
        componentName
    )
    Logger.i(
        "HiAppWidget->bindAppWidgetIdIfAllowed is allowed " + isAllowed + ", " +
            componentName.packageName + ":" + componentName.className
    )
    return isAllowed
}
