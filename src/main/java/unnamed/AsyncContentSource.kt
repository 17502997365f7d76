package unnamed

interface AsyncContentSource {
    suspend fun loadNext(): DeviceTokenBean2?
}
