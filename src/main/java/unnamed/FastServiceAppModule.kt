/*
 * Holds one Kodein DI module, built from the configurator when the object initializes, and reports
 * it under a fixed module name.
 */
package unnamed

import org.kodein.di.DI

object FastServiceAppModule : ModuleLifecycle {
    private val module: DI.Module =
        DI.Module("FastServiceAppModule", init = FastServiceAppConfigurator)

    override fun createHandler(): DI.Module = module

    override fun moduleName(): String = "FastServiceApp"
}
