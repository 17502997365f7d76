package unnamed

/**
 * The magic library's config component: the general, HOS and dispatcher repositories of
 * LibraryConfigManager are the one router of its module, seen through each interface.
 */
class LibraryConfigRegistry private constructor(private val module: ServiceRepositoryHolder) {

    fun register(manager: LibraryConfigManager) {
        manager.libraryGeneralConfigRepository = module.getCoreApi()
        manager.libraryHosConfigRepository = module.getStorageApi()
        manager.libraryHosConfigDispatcherRepository = module.getCacheApi()
    }

    companion object {
        @JvmStatic
        fun create(): LibraryConfigRegistry = LibraryConfigRegistry(ServiceRepositoryHolder())
    }
}
