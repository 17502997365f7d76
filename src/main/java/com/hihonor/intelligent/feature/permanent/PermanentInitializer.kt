/*
 * Wires the permanent feature into dependency injection and hooks it into the app once the
 * container exists. diModule imports the manager and floor modules. afterDI then uses the app-wide
 * container, reached through DiInstanceProvider, to register a PermanentFloorClient and a crash
 * listener that clears the permanent local cache on normal-level crashes. afterDI relies on that
 * container already holding these bindings.
 */
package com.hihonor.intelligent.feature.permanent

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.card.IPermanentManager
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.feature.permanent.presentation.PermanentFloorClient
import com.hihonor.servicecore.utils.LogUtils

import org.kodein.di.AnyDIContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

import unnamed.AppContextProvider
import unnamed.CrashEventListener
import unnamed.CrashHandler
import unnamed.CrashLevel
import unnamed.permanentFloorModule
import unnamed.permanentManagerModule

class PermanentInitializer : DIModuleProvider, DIAware {

    override fun dependencies(): List<Class<out DIModuleProvider>> {
        return listOf(AppShellInitializer::class.java)
    }

    override val diModule = DI.Module(
        "PermanentModule",
        init  =  PermanentModuleConfigurer.instance
    )

    override fun beforeDI(context: Context) {
    }

    override fun afterDI(context: Context) {
        // floorManager may be unbound; the safe call then skips registration without error.
        floorManager?.registerClient("Permanent", PermanentFloorClient())
        CrashHandler.registerCrashEventDispatcher(object : CrashEventListener {
            override fun onCrashEvent(event: Throwable, level: CrashLevel?) {
                LogUtils.d("afterDI dispatchCrashEvent event:$event level:$level")
                // Only CRASH_LEVEL_NORMAL clears the cache; any other level, or a null level, only
                // logs.
                if (level == CrashLevel.CRASH_LEVEL_NORMAL) {
                    permanentManager.clearLocalCache()
                }
            }
        })
    }

    override val diTrigger: DITrigger?
        get() = null

    override val diContext: DIContext<*>
        get() = AnyDIContext

    override val di: DI by lazy(DiInstanceProvider.instance)

    private val floorManager: IFloorManager? by instanceOrNull()

    /**
     * instance() throws if no IPermanentManager is bound, and the lookup happens on first use,
     * inside the crash listener.
     */
    private val permanentManager: IPermanentManager  by instance()

    class DiInstanceProvider : () -> DI {
        companion object {
            val instance = DiInstanceProvider()
        }
        override fun invoke(): DI {
            // The application context must implement DIAware, or this cast throws;
            // PermanentFloorClient reuses this provider, so both resolve from the same container.
            return (AppContextProvider.getContext() as DIAware).di
        }
    }

    class PermanentModuleConfigurer : (DI.Builder) -> Unit {
        override fun invoke(builder: DI.Builder) {
            builder.import(permanentManagerModule)
            builder.import(permanentFloorModule)
        }
        companion object {
            val instance = PermanentModuleConfigurer()
        }
    }
}
