/*
 * Module lifecycle entry named "MainPage" that depends on "App" and supplies a Kodein DI module
 * importing the main page bindings.
 */
package unnamed

import android.content.Context
import org.kodein.di.DI

@TypeHint(type = 1)
class MainPageModule : ModuleLifecycle {

    /**
     * Built once per instance and returned unchanged by each createHandler call.
     */
    private val moduleInfo = DI.Module(
        name = "MainPageModule",
        init = {
            import(MainPageDiModules.mainPageModule())
        })


    override fun createHandler(): DI.Module = moduleInfo
    override fun moduleName() = "MainPage"
    override fun dependencies() = listOf("App")
}
