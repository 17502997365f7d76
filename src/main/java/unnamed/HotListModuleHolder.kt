package unnamed

/**
 * The importedModule lambda is empty, so this module imports nothing.
 */
val HOT_LIST_MODULE = DI.ModuleInfo(
    name = "HotListCardPresentationModule",
    importedModule = {

    }
)
