/*
 * Defines a DI module that binds IFastAppManager as a singleton taken from FastAppDiModule, with
 * the binding placed between a section report and a section clear.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastAppManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

object FastAppModule {
val module = DI.Module("FastAppPresentationModule") {
    SectionReporter.reportSection("FastAppPresentationModule init")
    bind<IFastAppManager>() with singleton { FastAppDiModule.fastAppManager }
    SectionReporter.clearSections()
}
}
