package unnamed

import org.kodein.di.DI

/**
 * A top-level val, created once when this file's class is first loaded.
 */
val fastServiceDomainModule: DI.Module = DI.Module("FastServiceAppDomainModule") {
    // This module registers no bindings.
}
