package unnamed

internal object ApiServiceHolder {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: ApiServiceHolder
        get() = this

    /**
     * Built on first use. A null result is cached and never retried.
     */
    private val apiService: Lazy<InfoStreamService?> = lazy {
        SdkStateHolder.retrofit?.create(InfoStreamService::class.java)
    }

    fun getApiService(): InfoStreamService? {
        return apiService.value
    }

}
