/*
 * Binds ITrackerManager to a TrackManagerImpl singleton for the DI container. When the module is
 * created in the main process, it also registers an observer that turns app foreground and
 * background events into app-status tracking calls. The dispatcher and the tracker manager are
 * both looked up lazily from the application's DI.
 */
package com.hihonor.intelligent.feature.tracker

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.base.dispatch.IApplicationLifecycleDispatcher
import com.hihonor.intelligent.base.dispatch.IApplicationLifecycleObserver
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import unnamed.AppContextProvider
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.tracker.domain.TrackManagerImpl
import unnamed.ApplicationLifecycle
import unnamed.ModuleLifecycle
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instanceOrNull
import org.kodein.di.singleton

class TrackerInitializer : ModuleLifecycle, DIAware {

    /**
     * Both delegates resolve from di on first access and yield null when nothing is bound, which
     * is why every use below goes through ?. and then silently does nothing.
     */
    private val applicationLifecycleDispatcher: IApplicationLifecycleDispatcher? by instanceOrNull()

    private val trackerManager: ITrackerManager? by instanceOrNull()

    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
        // Only the main process registers the observer, so other processes of the app register
        // none and report no app status.
        if (ProcessUtils.isMainProcess(AppContextProvider.context)) {
            // Reports foreground ("0") and background ("1") switches of the app
            applicationLifecycleDispatcher?.registerObserver(
                object : IApplicationLifecycleObserver {
                    override fun onInvoked(lifecycle: ApplicationLifecycle) {
                        if (lifecycle == ApplicationLifecycle.FOREGROUND) {
                            Logger.i(TAG, "onAppStatusListener onFront")
                            trackerManager?.trackEventAppStatus("0")
                        } else if (lifecycle == ApplicationLifecycle.BACKGROUND) {
                            Logger.i(TAG, "onAppStatusListener onBack")
                            trackerManager?.trackEventAppStatus("1")
                        }
                    }
                },
                ApplicationLifecycle.FOREGROUND,
                ApplicationLifecycle.BACKGROUND
            )
        }
    }

    /**
     * The delegate is lazy, so the application is cast only on the first DI lookup; the cast
     * throws ClassCastException if the application is not DIAware.
     */
    override val di: DI by lazy { (AppContextProvider.application as DIAware).di }

    @RequiresApi(Build.VERSION_CODES.N)
    private val trackerModule = DI.Module("TrackerModule") {
        // singleton builds one TrackManagerImpl per container and calls init() once, on the first
        // request for ITrackerManager.
        bind<ITrackerManager>() with singleton { TrackManagerImpl().apply { init() } }
    }

    override fun createHandler() = trackerModule

    override fun moduleName(): String {
        return "Tracker"
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    companion object {

        const val TAG = "TrackerInitializer"
    }
}
