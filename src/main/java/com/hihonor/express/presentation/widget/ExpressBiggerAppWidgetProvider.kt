package com.hihonor.express.presentation.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.hihonor.express.presentation.utils.AppWidgetProviderUtil
import unnamed.ServiceConfig

/**
 * The big express card on the launcher: each update draws the cards that the widget manager
 * holds and asks it to refresh them; every broadcast marks (or, on deletion, clears) push support.
 */
class ExpressBiggerAppWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        AppWidgetProviderUtil.checkIsSupportExpressPush(context, intent.action)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppWidgetProviderUtil.trackEventExpressUpdate()
        ServiceConfig.connector.registerExpressLiveData()
        ServiceConfig.connector.updateBiggerWidgets()
        ServiceConfig.connector.updateCardData()
    }
}
