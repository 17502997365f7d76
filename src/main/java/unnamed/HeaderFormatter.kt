package unnamed

import okhttp3.Headers

/** The header interceptor's log form of a request's headers: "name: value" pairs. */
object HeaderFormatter {
    @JvmStatic
    fun format(headers: Headers): String = headers.joinToString(", ", "{", "}") { "${it.first}: ${it.second}" }
}
