package unnamed

import okhttp3.Request

/**
 * A caller's step in the header interceptor ([DefaultHeaderStrategy.setCustomStrategy]): it gets the
 * request and the headers built so far and gives back the headers to set; by default they pass
 * on unchanged.
 */
interface RequestHeaderHandler {
    fun handle(chain: Request?, headerMap: HashMap<String, String>?): HashMap<String, String> =
        headerMap ?: HashMap()
}
