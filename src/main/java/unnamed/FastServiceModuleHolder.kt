package unnamed

/**
 * A top-level val, created once when this file's class is first loaded.
 */
val fastServiceDomainModule: ModuleInfo = ModuleInfo("FastServiceAppDomainModule") {
    // This module registers no bindings.
}
