/*
 * Hosts one app widget, holding card metadata that falls back to a shared default. Every child
 * added runs an optional callback. Default views for providers whose package name starts with
 * "com.hihonor" are built in the background and dropped into a placeholder. Once real RemoteViews
 * have been applied, a later null update is ignored.
 */
package com.hihonor.intelligent.widget

import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BackgroundExecutor
import unnamed.CardMetaData
import unnamed.DefaultConfigHolder

class HonorBoardAppWidgetHostView internal constructor(context: Context, wp: CardMetaData?) :
    AppWidgetHostView(context) {
    /**
     * When wp is null, DefaultConfigHolder.instance is used, so metaData itself is never null
     * here.
     */
    val metaData = wp ?: DefaultConfigHolder.instance
    override fun addView(child: View?) {
        super.addView(child)
        // Runs on every addView, including when the base class attaches widget content; a null
        // callback skips this step.
        asyncCallBack?.invoke()
    }

    private var asyncCallBack: (() -> Unit)? = null

    internal fun setAsyncCallBack(callBack: (() -> Unit)?) {
        asyncCallBack = callBack
    }

    // Loads the provider's default view off the main thread and attaches it to a placeholder once ready.
    private fun asyncLoadDefaultView(): View {
        val default = HonorBoardDefaultView(context)
        // The base default view is built on Dispatchers.Default and then attached on the main
        // thread before the callback runs; if it is null, the placeholder stays empty and no
        // callback runs.
        CoroutineScope(Dispatchers.Default).launch {
            super.getDefaultView()?.let {
                BackgroundExecutor.instance.launchOnMain {
                    default.addView(it)
                    asyncCallBack?.invoke()
                }
            }
        }
        return default
    }

    override fun getDefaultView(): View {
        Logger.i(TAG, "${hashCode()} getDefaultView: ${appWidgetInfo?.provider}")
        // A null widget info or provider makes this check false, so the synchronous base path is
        // used.
        if (appWidgetInfo?.provider?.packageName?.startsWith("com.hihonor") == true) {
            return asyncLoadDefaultView()
        }
        return super.getDefaultView()
    }

    private var hasAsyncExecutor = false
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun setAppWidget(appWidgetId: Int, info: AppWidgetProviderInfo) {
        super.setAppWidget(appWidgetId, info)
        setPadding(0, 0, 0, 0)
    }

    override fun setExecutor(executor: Executor?) {
        super.setExecutor(executor)
        // Only toString reads this flag.
        hasAsyncExecutor = executor != null
    }

    private var remoteViews: RemoteViews? = null
    var widgetUpdated = false
    override fun updateAppWidget(remoteViews: RemoteViews?) {
        // The first null update still goes to the base class; only a null that follows non-null
        // content is skipped.
        if (this.remoteViews != null && remoteViews == null) {
            Logger.i(TAG, "${hashCode()} updateAppWidget: ${appWidgetInfo?.provider} default!")
            return
        }
        super.updateAppWidget(remoteViews)
        this.remoteViews = remoteViews
    }

    override fun removeView(child: View?) {
        super.removeView(child)
    }

    override fun toString(): String {
        return "HonorBoardAppWidgetHostView(this=${hashCode()}, hasAsyncExecutor=$hasAsyncExecutor, widgetUpdated=$widgetUpdated)"
    }

    companion object {
        private const val TAG = "HonorBoardAppWidgetHostView"
    }
}
