/*
 * Declares a module lifecycle entry named "FastServiceApp" that depends on "App" and gets its DI
 * module from FastServiceAppModule.createHandler; its create and destroy hooks add nothing beyond
 * the parent behavior.
 */
package unnamed

import org.kodein.di.DI

import android.content.Context

@TypeHint(
    type = 1,
)
class FastServiceModule : ModuleLifecycle {
    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun moduleName(): String {
        return "FastServiceApp"
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun createHandler(): DI.Module {
        return FastServiceAppModule.createHandler()
    }

}
