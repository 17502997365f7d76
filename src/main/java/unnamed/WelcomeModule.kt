/*
 * Declares the Welcome feature module, which depends on "App", and supplies one Kodein DI module
 * that merges the presentation, data and domain bindings.
 */
package unnamed

import org.kodein.di.DI

import android.content.Context

class WelcomeModule : ModuleLifecycle {

    override fun moduleName(): String = "Welcome"

    override fun dependencies(): List<String> = listOf("App")

    override fun onModuleCreate(context: Context) = super.onModuleCreate(context)

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun createHandler(): DI.Module = moduleInfo

    /**
     * This is built once per WelcomeModule instance, so createHandler returns the same module on
     * each call.
     */
    private val moduleInfo =
        DI.Module("WelcomeModule", init = {
            import(WelcomePresentationDiModule.module)
            import(WelcomeDataModuleHolder.welcomeModule)
            import(WelcomeDomainModuleProvider.module)
        })
}
