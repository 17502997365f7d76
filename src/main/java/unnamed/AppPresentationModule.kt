package unnamed

/**
 * The empty body means this module adds no bindings.
 */
val appPresentationModule = DI.ModuleInfo("FastServiceAppPresentationModule") {}
