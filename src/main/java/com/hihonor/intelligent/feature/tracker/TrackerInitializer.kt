package com.hihonor.intelligent.feature.tracker

import android.content.Context
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.base.dispatch.IApplicationLifecycleDispatcher
import com.hihonor.intelligent.base.dispatch.IApplicationLifecycleObserver
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import unnamed.AppContextProvider
import hiboard.AppStatus
import hiboard.ModuleInitializer
import hiboard.TrackerImpl
import hiboard.TrackerManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instanceOrNull
import org.kodein.di.singleton

class TrackerInitializer : ModuleInitializer, DIAware {

    /**
     * Resolved with instanceOrNull, so a missing binding leaves this null and the observer
     * registration is skipped without error.
     */
    private val applicationLifecycleDispatcher: IApplicationLifecycleDispatcher? by instanceOrNull()

    /**
     * If no TrackerManager is bound, status events are dropped rather than throwing.
     */
    private val trackerManager: TrackerManager? by instanceOrNull()

    override fun init(context: Context) {
        super.init(context)
        // Only the main process registers the observer, so other processes never report foreground
        // or background switches.
        if (ProcessUtils.isMainProcess(AppContextProvider.context)) {
            // Reports foreground ("0") and background ("1") switches of the app
            applicationLifecycleDispatcher?.registerObserver(
                object : IApplicationLifecycleObserver {
                    override fun onInvoked(lifecycle: AppStatus) {
                        if (lifecycle == AppStatus.FOREGROUND) {
                            Logger.i(TAG, "onAppStatusListener onFront")
                            trackerManager?.trackEventAppStatus("0")
                        } else if (lifecycle == AppStatus.BACKGROUND) {
                            Logger.i(TAG, "onAppStatusListener onBack")
                            trackerManager?.trackEventAppStatus("1")
                        }
                    }
                },
                AppStatus.FOREGROUND,
                AppStatus.BACKGROUND
            )
        }
    }

    /**
     * The application must implement DIAware; otherwise the cast fails on first access of di.
     */
    override val di: DI by lazy { (AppContextProvider.application as DIAware).di }

    @RequiresApi(24)
    private val trackerModule = DI.Module("TrackerModule") {
        // Created and initialised once, on first retrieval, then shared.
        bind<TrackerManager>() with singleton { TrackerImpl().apply { init() } }
    }

    override fun diModule() = trackerModule

    override fun moduleName(): String {
        return "Tracker"
    }

    override fun onDestroy(context: Context) {
        super.onDestroy(context)
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    companion object {

        const val TAG = "TrackerInitializer"
    }
}
