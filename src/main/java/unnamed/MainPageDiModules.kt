package unnamed

import org.kodein.di.DI

/**
 * The main page's bindings, for MainPageModule: the pager, its nested-scroll helpers and the
 * service page (mainPagePresentationModule).
 */
object MainPageDiModules {
    fun mainPageModule(): DI.Module = mainPagePresentationModule
}
