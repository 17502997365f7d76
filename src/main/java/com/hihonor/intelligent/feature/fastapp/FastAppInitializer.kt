/*
 * Registers the fast app feature with the app's Kodein container and wires it up once injection is
 * ready. diModule bundles the repository, event report and manager modules. di is taken lazily
 * from the Application, so floorManager and fastAppManager resolve only on first use, after the
 * container exists. afterDI registers a floor client under "FastApp" and adds a crash listener
 * that clears the fast app local cache. dependencies names AppShellInitializer as a prerequisite.
 */
package com.hihonor.intelligent.feature.fastapp

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.presentation.FastAppFloorClient
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AppContextProvider
import unnamed.CrashEventDispatcher
import unnamed.CrashEventListener
import unnamed.CrashLevel
import unnamed.eventReportRepositoryModule
import unnamed.fastAppManagerModule
import unnamed.fastAppRepositoryModule

class FastAppInitializer : DIModuleProvider, DIAware {

    override val di: DI by lazy { (AppContextProvider.getApplication() as DIAware).di }
    /**
     * Resolved with instanceOrNull, so a missing binding gives null and afterDI skips the floor
     * registration.
     */
    private val floorManager: IFloorManager? by instanceOrNull()
    private val fastAppManager: IInnerFastAppManager by instance()

    override val diModule: DI.Module = DI.Module("FastAppModule") {
        import(fastAppRepositoryModule)
        import(eventReportRepositoryModule)
        import(fastAppManagerModule)
    }

    override fun beforeDI(context: Context) {
    }

    override fun afterDI(context: Context) {
        floorManager?.registerClient("FastApp", FastAppFloorClient())

        CrashEventDispatcher.addCrashEventListener(object : CrashEventListener {
            override fun onCrashEvent(event: Throwable, level: CrashLevel?) {
                LogUtils.d("afterDI dispatchCrashEvent event:$event level:$level")
                // Only the normal crash level clears the cache. Other levels and a null level
                // leave it untouched.
                if (level === CrashLevel.CRASH_LEVEL_NORMAL) {
                    // 清除本地缓存
                    fastAppManager.clearLocalCache()
                }
            }
        })
    }

    override fun dependencies(): List<Class<out DIModuleProvider>> = listOf(
        AppShellInitializer::class.java
    )
}
