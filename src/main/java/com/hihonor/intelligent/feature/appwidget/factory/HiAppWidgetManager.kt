package com.hihonor.intelligent.feature.appwidget.factory

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.os.Bundle
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import unnamed.AppContextHolder
import unnamed.AppUpdateEvent
import unnamed.ContentProviderCaller
import unnamed.HiAppWidgetInfo
import unnamed.SystemEnvironment
import unnamed.WidgetCoroutines
import unnamed.WidgetPaddingHelper
import unnamed.WidgetProviderSpec
import java.util.concurrent.ConcurrentHashMap

internal class HiAppWidgetManager {

    /**
     * The default channel is a rendezvous channel, so send suspends until the collector in
     * observePackageChange takes the event; sending therefore runs in its own coroutine.
     */
    private val appChannel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Channel<AppUpdateEvent>() }

    /**
     * Package name to the card keys of its widgets.
     */
    private val cardKeyMap = ConcurrentHashMap<String, HashSet<String>>()

    private val widgetInfos = ConcurrentHashMap<Int, HiAppWidgetInfo>()

    var onWidgetChanged: ((Int, HiAppWidgetInfo) -> Unit)? = null

    /**
     * Forwards package events of known packages to [appChannel].
     */
    val receiver: AppUpdateObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        object : AppUpdateObserver() {
            override fun appUpdateEvent(event: AppUpdateEvent) {
                WidgetCoroutines.launchDelayed {
                    val exist = isPackageExist(event.packageName)
                    Logger.d("HiAppWidget -> appChannel AppUpdateBroadcastReceiver send $event, exist: $exist")
                    // Events for packages with no card keys are dropped, so the channel only
                    // carries packages this manager tracks.
                    if (exist) {
                        appChannel.send(event)
                    }
                }
            }
        }
    }

    private fun isPackageExist(packageName: String): Boolean = cardKeyMap.containsKey(packageName)

    private fun hasExpressListWidget(): Boolean {
        val ownPackage = AppContextHolder.getContext().packageName
        return widgetInfos.values.any { it.packageName == ownPackage }
    }

    fun observePackageChange() {
        WidgetCoroutines.launchDelayed {
            appChannel.receiveAsFlow().collect { event ->
                try {
                    Logger.d("HiAppWidget appChannel collect action: " + event.action)
                    // For the two update actions the second argument is false for PACKAGE_ADDED
                    // and true for PACKAGE_REPLACED.
                    when (event.action) {
                        "android.intent.action.PACKAGE_REMOVED" -> {
                            HonorCardUtils.deleteAppProviders(event.packageName)
                            onPackageRemoved(event.packageName, event.isReplacing)
                        }
                        "android.intent.action.PACKAGE_ADDED" ->
                            onPackageUpdated(event.packageName, event.action != "android.intent.action.PACKAGE_ADDED", true)
                        "android.intent.action.PACKAGE_REPLACED" ->
                            onPackageUpdated(event.packageName, event.action != "android.intent.action.PACKAGE_ADDED", true)
                    }
                } catch (e: Throwable) {
                    Logger.e("HiAppWidget", e)
                }
            }
        }
    }

    private fun onPackageRemoved(packageName: String, isReplacing: Boolean) {
        // A removal that is part of an update keeps the entries, so the later PACKAGE_REPLACED
        // event still finds and notifies this package's widgets.
        if (isReplacing) return
        cardKeyMap.remove(packageName)
        // Removing through the values view deletes the matching entries from the map itself.
        widgetInfos.values.removeAll { it.packageName == packageName }
    }

    fun onPackageUpdated(packageName: String, isReplaced: Boolean, notify: Boolean) {
        if (!notify) return
        // The filter copies the matches first, so callbacks run over a fixed list.
        widgetInfos.values.filter { it.packageName == packageName }.forEach { notifyCallBack(it).invoke() }
    }

    /**
     * Each notification also drops that widget's card key from its package's set and passes the
     * current widget count.
     */
    private fun notifyCallBack(newAppWidgetInfo: HiAppWidgetInfo): () -> Unit = {
        Logger.d("HiAppWidget", " -> notifyCallBack  newAppWidgetInfo:%s", newAppWidgetInfo)
        cardKeyMap[newAppWidgetInfo.packageName]?.remove(newAppWidgetInfo.recommend.cardKey)
        onWidgetChanged?.invoke(widgetInfos.size, newAppWidgetInfo)
    }

    suspend fun createWidgetHostView(
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        componentName: ComponentName
    ): Pair<AppWidgetProviderInfo, Int> {
        val widgetInfo = withContext(Dispatchers.IO) {
            // A widget id without provider info is an error here; callers must handle the
            // exception.
            appWidgetManager.getAppWidgetInfo(widgetId)
                ?: throw IllegalStateException(
                    "HiAppWidget->createWidgetHostView widgetInfo is null:  widgetId=$widgetId, component=$componentName"
                )
        }
        val widgetPadding = withContext(Dispatchers.IO) {
            WidgetPaddingHelper.getWidgetPadding(componentName)
        }
        return widgetInfo to widgetPadding
    }

    fun notifyAppWidgetUpdate(packageName: String, info: HiAppWidgetInfo, appWidgetManager: AppWidgetManager) {
        WidgetCoroutines.launchDelayed {
            if (packageName == AppContextHolder.getContext().packageName) {
                // Widgets of this app are shown in the express list, which refreshes through its provider.
                if (hasExpressListWidget()) {
                    ContentProviderCaller.call(
                        AppContextHolder.getContext(),
                        "content://com.hihonor.hiboard.provider.express_list",
                        "refresh_widget_card",
                        null,
                        Bundle()
                    )
                }
            } else {
                Logger.i("HiAppWidget->HiAppWidgetViewFactory->notifyAppWidgetUpdate item, $info")
                // Writing the options back with a refresh flag makes the system deliver an
                // options-changed update to the widget's provider.
                val appWidgetOptions = appWidgetManager.getAppWidgetOptions(info.widgetId)
                appWidgetOptions.putBoolean("refresh", true)
                appWidgetManager.updateAppWidgetOptions(info.widgetId, appWidgetOptions)
            }
        }
    }

    suspend fun tryRecreateWidget(spec: WidgetProviderSpec): HonorCardUtils.FilterType {
        val isWidgetAvailable = withContext(Dispatchers.IO) {
            val context = AppContextHolder.getContext()
            HonorCardUtils.isWidgetAvailable(
                context,
                spec.packageName(),
                spec.className(),
                spec.minVersion(),
                checkInstalled = !SystemEnvironment.isEnabled()
            )
        }
        return isWidgetAvailable
    }
}
