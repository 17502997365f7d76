/*
 * Lazily builds one ConfigRepositoryRouter per holder under a lock and hands it out through three
 * interface-typed getters.
 */
package unnamed

internal class ServiceRepositoryHolder {
    private val repositoryLazy =  lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        // The same dispatcher is shared by the HOS repository and the router
        val dispatcher = HosConfigDispatcherImpl()
        ConfigRepositoryRouter(
            hosConfigRepository = HosConfigRepositoryImpl(hosConfigDispatcher = dispatcher),
            industryConfigRepository = HiLibraryGeneralConfigRepositoryImpl(),
            hosConfigDispatcher = dispatcher
        )
    }
    fun getRepository() = repositoryLazy.value

    /**
     * All three getters return that same router, and whichever is called first builds it.
     */
    fun getCoreApi(): CardStateSource = getRepository()
    fun getCacheApi(): ResultCallback4 = getRepository()
    fun getStorageApi(): AdConfigProvider = getRepository()
}
