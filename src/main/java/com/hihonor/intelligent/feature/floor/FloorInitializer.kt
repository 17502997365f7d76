/*
 * Supplies the floor feature's DI module and, once DI is ready, links crash events to clearing the
 * floor manager's local cache. The module combines the primary and secondary floor modules with a
 * shared module that is imported only once. dependencies() names AppShellInitializer so that
 * initializer is ordered ahead of this provider. afterDI registers a listener that clears the
 * cache through an optional IFloorManager resolved from the app context's container.
 */
package com.hihonor.intelligent.feature.floor

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instanceOrNull
import unnamed.AppContextProvider
import unnamed.CrashEventDispatcher
import unnamed.CrashEventListener
import unnamed.CrashLevel
import unnamed.FloorPrimaryModule
import unnamed.FloorSecondaryModule
import unnamed.FloorSharedModule
import unnamed.sw

class FloorInitializer : DIModuleProvider, DIAware {

    override val diModule: DI.Module =
        DI.Module("FloorModule") {
            import(FloorPrimaryModule.module)
            import(FloorSecondaryModule.module)
            // importOnce skips the shared module if it was already imported elsewhere, and the
            // true flag allows its bindings to override existing ones.
            importOnce(FloorSharedModule.module, true)
        }

    override val diTrigger: DITrigger? get() = null
    override val diContext: DIContext<*> get() = sw.a
    override val di: DI by lazy {
        (AppContextProvider.getAppContext() as DIAware).di
    }

    /**
     * This resolves to null when no IFloorManager is bound, and the safe call in the listener then
     * does nothing.
     */
    private val floorManager: IFloorManager? by instanceOrNull()

    override fun beforeDI(context: android.content.Context) = Unit
    override fun afterDI(context: android.content.Context) {
        // 注册异常监听器，Crash 时清除本地缓存
        CrashEventDispatcher.registerListener(object : CrashEventListener {
            override fun onCrashEvent(event: Throwable, level: CrashLevel?) {
                LogUtils.d("afterDI dispatchCrashEvent event:$event level:$level")
                // Only normal-level crashes clear the cache; any other level, or a null level,
                // just logs.
                if (level == CrashLevel.CRASH_LEVEL_NORMAL) {
                    floorManager?.clearLocalCache()
                }
            }
        })
    }

    /**
     * AppShellInitializer is declared as a prerequisite of this module provider.
     */
    override fun dependencies(): List<Class<out DIModuleProvider>> =
        listOf(
            AppShellInitializer::class.java
        )
}
