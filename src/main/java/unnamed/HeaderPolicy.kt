package unnamed

/**
 * Which headers the header interceptor ([DefaultHeaderStrategy]) sets on a request, and whether
 * they are merged into the request's own headers or replace them.
 */
open class HeaderPolicy @JvmOverloads constructor(private val mode: Mode = Mode.MERGE) {
    enum class Mode { MERGE, REPLACE }

    fun getMode(): Mode = mode

    /** The configured headers ([HeaderConfig]), the same for every URL. */
    open fun getHeaders(url: String): HashMap<String, String> = HashMap(HeaderConfig.commonHeaders)
}
