package unnamed

interface AppIconDataSource {
    /**
     * Every fetch suspends and may return null; callers must handle that.
     */
    suspend fun fetchName(): String?

    suspend fun fetchMetadata(): AccountTokenBean?
    suspend fun fetchImage(): DeviceTokenBean?
}
