package unnamed

/**
 * Registers no bindings; only the module name is provided.
 */
val FLOOR_DOMAIN_MODULE: ModuleInfo =
    ModuleInfo("FloorDomainModule") { }
