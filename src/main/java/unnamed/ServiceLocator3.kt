/*
 * Lazily creates three ad repositories and shares one dispatcher instance as the core of the other
 * two; the interface accessors return the same instances as the concrete ones.
 */
package unnamed

class ServiceLocator3 {
    // Lazy instances
    private val coreLazy: Lazy<HosAdDispatcherRepositoryImpl> = lazy {
        HosAdDispatcherRepositoryImpl()
    }

    // Lazy instances with dependencies
    private val adConfigLazy: Lazy<HosAdConfigApi> = lazy {
        // Calls getCore, so the first request for ad config also builds the shared core.
        HosAdRepository(getCore())
    }

    private val bGroupAdLazy: Lazy<HosBGroupAdRepository2> = lazy {
        HosBGroupAdRepositoryImpl(getCore())
    }

    // Concrete type accessors
    fun getAdConfig(): HosAdConfigApi {
        return adConfigLazy.value
    }

    fun getBGroupAd(): HosBGroupAdRepository2 {
        return bGroupAdLazy.value
    }

    fun getCore(): HosAdDispatcherRepositoryImpl {
        return coreLazy.value
    }

    // Interface accessors
    internal fun getCoreInterface(): SearchCallback {
        return getCore()
    }

    fun getAdConfigInterface(): HosAdConfigApi {
        return getAdConfig()
    }

    fun getBGroupAdInterface(): HosBGroupAdRepository2 {
        return getBGroupAd()
    }
}
