package unnamed

/**
 * The headers that the network kit's header interceptor sets on every request
 * ([HeaderPolicy.getHeaders]); init replaces them.
 */
class HeaderConfig {
    fun init(headers: Map<String, String>) {
        commonHeaders = HashMap(headers)
    }

    companion object {
        @Volatile
        var commonHeaders: Map<String, String> = emptyMap()
            private set
    }
}
