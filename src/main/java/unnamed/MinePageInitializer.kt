/*
 * Lifecycle entry for the MinePage module. It exposes one DI module that imports
 * MinePageModuleHolder.minePageModule and declares a dependency on "App". On module creation it
 * registers ContentCardFloorHandler under the key "40" and routes three push handler keys to one
 * shared DispatcherMineMessage instance.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.feature.minepage.push.factory.DispatcherMineMessage
import com.hihonor.servicecore.utils.Logger
import org.kodein.di.DI

@TypeHint(type = 1)
class MinePageInitializer : ModuleLifecycle {
    /**
     * Built once per initializer, so createHandler returns the same module on every call.
     */
    private val moduleInfo: DI.Module = DI.Module("MinePageModule") {
        import(MinePageModuleHolder.minePageModule)
    }

    override fun createHandler(): DI.Module = moduleInfo

    override fun moduleName(): String {
        return "MinePage"
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun onModuleCreate(context: Context) {
        Logger.i("MinePageInitializer afterDI")
        CardFactoryRegistry2.registerFactory("40", ContentCardFloorHandler::class.java)
        val messageDispatcher = DispatcherMineMessage()
        MineDependencies.pushManager.registerHandler("honorboardMineMessage",messageDispatcher)
        MineDependencies.pushManager.registerHandler("hiboardMineModulePush",messageDispatcher)
        MineDependencies.pushManager.registerHandler("hiboardMineModuleCardPush", messageDispatcher)
    }
}
