package unnamed

import android.content.Context

@ModuleType(
    type = 1,
)
class FastServiceModule : ModuleLifecycle {
    /**
     * Both lifecycle overrides only delegate to the defaults.
     */
    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun moduleName(): String {
        return "FastServiceApp"
    }

    /**
     * Declares the module named "App" as a dependency.
     */
    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun createHandler(): ModuleInfo {
        return FastServiceAppModule.createHandler()
    }

}
