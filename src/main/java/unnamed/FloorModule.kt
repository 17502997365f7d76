/*
 * Declares the Floor feature module and exposes one Kodein DI module that imports the data, domain
 * and presentation modules. It lists a dependency on the module named App. When the module is
 * created it registers a crash listener. That listener logs every crash event, and only for
 * normal-level crashes does it also clear the floor manager's local cache.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.Logger
import org.kodein.di.DI

@TypeHint(type = 1)
class FloorModule : ModuleLifecycle {

    private val group = DI.Module(
        "FloorModule",
        init = FloorModuleConfig
    )

    override fun createHandler(): DI.Module = group

    override fun dependencies(): List<String> = listOf("App")

    override fun moduleName(): String = "Floor"

    override fun onModuleCreate(context: Context) {
        // Each onModuleCreate call registers a new CrashEventLogger instance.
        AppLaunchCrashHandler.registerCrashRecoverListener(CrashEventLogger())
    }

    companion object {
        /**
         * Imports run in the order data, domain, presentation; the true flag on the presentation
         * import is Kodein's allowOverride, letting its bindings replace earlier ones.
         */
        private val FloorModuleConfig: DI.Builder.() -> Unit = {
            import(FloorDataModule.floorDataModule)
            import(FloorDomainModules.FLOOR_DOMAIN_MODULE)
            import(floorPresentationModule, true)
        }
    }

    class CrashEventLogger : ErrorListener {
        override fun onError(event: Throwable, level: CrashLevel) {
            Logger.d(
                "FloorInitializer",
                "afterDI dispatchCrashEvent event:$event level:$level"
            )
            // Only CRASH_LEVEL_NORMAL triggers cache clearing; every other level is just logged.
            when (level) {
                CrashLevel.CRASH_LEVEL_NORMAL -> {
                    FloorDiModule.instance.floorManager.clearLocalCache()
                }
                else -> {}
            }
        }
    }
}
