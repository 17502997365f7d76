/*
 * Loads the provider's label through the package manager, then returns card metadata built from
 * the provider component alone.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import android.appwidget.AppWidgetProviderInfo
import unnamed.AppContext2
import unnamed.CardMetaData

fun HiAppWidgetManager.loadWidgetLabel(appWidgetProviderInfo: AppWidgetProviderInfo): CardMetaData {

    appWidgetProviderInfo.loadLabel(AppContext2.globalContext.packageManager)
    return createCardMetaData(appWidgetProviderInfo.provider)
}
