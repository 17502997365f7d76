/*
 * Wires the AgCard feature into a module lifecycle. createHandler returns a DI module configured
 * by ModuleConfigurer. Creation registers AgCardViewFactory under key "18", and destruction
 * registers a CrashListener with AppLaunchCrashHandler.
 */
package unnamed

import android.content.Context
import org.kodein.di.DI

@TypeHint(type = 1)
class AgCardModule :ModuleLifecycle{
    /**
     * Built once per instance, so every createHandler call returns this same DI.Module.
     */
    private val moduleInfo: DI.Module = DI.Module(
        name = "AgCardModule",
        init = ModuleConfigurer
    )

    override fun createHandler(): DI.Module = moduleInfo

    override fun onModuleCreate(context: Context) {
        CardFactoryRegistry2.registerFactory(
            "18",
            AgCardViewFactory::class.java
        )
    }

    override fun onModuleDestroy(context: Context) {
        AppLaunchCrashHandler.registerCrashRecoverListener(
                 CrashListener()
        )
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun moduleName(): String {
        return "AgCard"
    }
}
