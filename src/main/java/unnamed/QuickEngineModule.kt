package unnamed

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

@TypeHint(type = 1)
@RequiresApi(Build.VERSION_CODES.N)
class QuickEngineModule : ModuleLifecycle {
    /**
     * Built once per module instance. createHandler returns this same object.
     */
    private val moduleConfig = ug1.h("QuickEngineModule") {
        b(quickEngineDiModule)
    }

    override fun createHandler(): ug1.h {
        return moduleConfig
    }

    override fun onModuleCreate(context: Context) {
        // Views of type "30" are built by QuickEngineViewFactory.
        registerViewFactory("30", QuickEngineViewFactory::class.java)
    }

    override fun moduleName(): String = "QuickEngine"
    override fun dependencies(): List<String> = listOf("App")
}
