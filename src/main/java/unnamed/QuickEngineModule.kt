/*
 * Plugs the quick engine into the module lifecycle. It gives the host a DI module that imports
 * quickEngineDiModule. On creation it registers QuickEngineViewFactory under the key "30". It
 * declares the name "QuickEngine" and a dependency on "App".
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.feature.quickengine.presentation.factory.QuickEngineViewFactory
import org.kodein.di.DI

@TypeHint(type = 1)
@RequiresApi(Build.VERSION_CODES.N)
class QuickEngineModule : ModuleLifecycle {
    /**
     * Built once when the object is constructed, so createHandler returns the same module on every
     * call.
     */
    private val moduleConfig = DI.Module("QuickEngineModule") {
        import(quickEngineDiModule)
    }

    override fun createHandler(): DI.Module {
        return moduleConfig
    }

    override fun onModuleCreate(context: Context) {
        FloorFactoryBuilder.registerFactory("30", QuickEngineViewFactory::class.java)
    }

    override fun moduleName(): String = "QuickEngine"
    override fun dependencies(): List<String> = listOf("App")
}
