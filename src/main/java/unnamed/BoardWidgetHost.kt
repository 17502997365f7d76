/*
 * Hosts app widgets for the board and builds each view as a HonorBoardAppWidgetHostView, using
 * card metadata looked up by provider in providerCache. Cache entries are dropped when a provider
 * changes, and widget removals are forwarded to an optional listener. Views built on O or later
 * share one lazily created cached thread pool.
 */
package unnamed

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.hihonor.intelligent.widget.HonorBoardAppWidgetHostView
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class BoardWidgetHost(
    context: Context,
    hostId: Int,
) : AppWidgetHost(context, hostId) {

    /**
     * No entries are added in this class; onCreateView reads it, so a provider missing here gets a
     * view with null metadata.
     */
    val providerCache = ConcurrentHashMap<ComponentName, CardMetaData>()
    var onWidgetRemovedListener: ((Int) -> Unit)? = null

    companion object {
        private val executorLazy =
            lazy { Executors.newCachedThreadPool(ExecutorThreadFactory()) }
        val APP_WIDGET_EXECUTOR: Executor by executorLazy
    }

    override fun clearViews() {
        super.clearViews()
        Logger.i("HiAppWidget -> HonorBoardAppWidgetHost clearViews")
    }

    override fun deleteAppWidgetId(appWidgetId: Int) {
        try {
            // An IllegalStateException from the framework is logged instead of thrown, and the
            // deletion line is logged either way.
            super.deleteAppWidgetId(appWidgetId)
        } catch (e: IllegalStateException) {
            Logger.e("HiAppWidget deleteAppWidgetId IllegalStateException: ${e.message}")
        }
        Logger.i("HiAppWidget -> HonorBoardAppWidgetHost deleteAppWidgetId $appWidgetId")
    }

    override fun onAppWidgetRemoved(appWidgetId: Int) {
        super.onAppWidgetRemoved(appWidgetId)
        Logger.i("HiAppWidget -> HonorBoardAppWidgetHost onAppWidgetRemoved:$appWidgetId")
        onWidgetRemovedListener?.invoke(appWidgetId)
    }

    override fun onCreateView(
        context: Context,
        appWidgetId: Int,
        appWidget: AppWidgetProviderInfo?,
    ): AppWidgetHostView {
        val cardMeta = appWidget?.provider?.let { providerCache[it] }
        return HonorBoardAppWidgetHostView(context, cardMeta).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setExecutor(APP_WIDGET_EXECUTOR)
            }
        }
    }

    override fun onProviderChanged(appWidgetId: Int, appWidget: AppWidgetProviderInfo?) {
        Logger.i("HiAppWidget -> HonorBoardAppWidgetHost onProviderChanged:$appWidgetId")
        // The cached entry is removed first so a view rebuilt for this provider does not reuse
        // stale metadata; the super call is then handed to launchOnMain.
        appWidget?.let { it.provider?.let { providerKey -> providerCache.remove(providerKey) } }
        MainThreadUtils3.instance.launchOnMain { super.onProviderChanged(appWidgetId, appWidget) }
    }

    private class ExecutorThreadFactory : ThreadFactory {

        private val group: ThreadGroup?
        private val poolNumber = AtomicInteger(1)
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String

        init {
            val s = System.getSecurityManager()
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
            // poolNumber is a per-factory field that starts at 1 and is read once, so the prefix
            // is always pool-1-thread- and threads are named pool-1-thread-1, pool-1-thread-2 and
            // so on.
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-"
        }

        override fun newThread(r: Runnable?): Thread {
            val t = AppWidgetExecutorThread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            // Each new thread is forced to non-daemon and normal priority, whatever settings it
            // starts with.
            if (t.isDaemon) {
                t.isDaemon = false
            }
            if (t.priority != Thread.NORM_PRIORITY) {
                t.priority = Thread.NORM_PRIORITY
            }
            return t
        }
    }
}
