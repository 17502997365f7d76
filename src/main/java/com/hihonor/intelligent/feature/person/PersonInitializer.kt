/*
 * Supplies the person feature's DI bindings and, once the graph is built, registers a floor client
 * under the key "Person". Because it depends on AppShellInitializer, that initializer is ordered
 * first. The floor manager is looked up from the same application-wide DI container.
 */
package com.hihonor.intelligent.feature.person

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.feature.person.presentation.PersonFloorClient
import org.kodein.di.AnyDIContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instanceOrNull
import unnamed.AppContextProvider
import unnamed.PersonDiModules

class PersonInitializer : DIModuleProvider, DIAware {

    /**
     * The application context must implement DIAware, or the first access to di throws
     * ClassCastException.
     */
    override val di: DI by lazy { (AppContextProvider.getAppContext() as DIAware).di }

    /**
     * Resolves to null when no IFloorManager is bound, and afterDI then registers nothing and
     * raises no error.
     */
    private val floorManager: IFloorManager? by instanceOrNull()

    /**
     * With allowOverride set, bindings in PersonDiModules.module may replace earlier bindings of
     * the same type.
     */
    override val diModule: DI.Module = DI.Module("PersonModule") {
        import(PersonDiModules.module, allowOverride = true)
    }

    override fun beforeDI(context: Context) {
    }

    override val diContext: DIContext<*>
        get() = AnyDIContext
    override val diTrigger: DITrigger?
        get() = null

    override fun dependencies(): List<Class<out DIModuleProvider>> =
        listOf(AppShellInitializer::class.java)

    override fun afterDI(context: Context) {
        // A new PersonFloorClient is built on each call.
        floorManager?.registerClient("Person", PersonFloorClient())
    }
}
