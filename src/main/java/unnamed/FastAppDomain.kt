package unnamed

/**
 * Supplies only the module name; the setup block declares nothing.
 */
val domainModule = Injection.ModuleInfo("FastAppDomainModule") { }
