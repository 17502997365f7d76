package unnamed

internal object ApiServiceHolder {

    /**
     * Built on first use. A null result is cached and never retried.
     */
    private val apiService: Lazy<FeedApiService?> = lazy {
        ConfigManager4.getRetrofit()?.create(FeedApiService::class.java)
    }

    fun getApiService(): FeedApiService? {
        return apiService.value
    }

}
