package unnamed

import java.nio.charset.Charset

/**
 * Resolved once at load time and shared by all callers.
 */
val UTF8_CHARSET: Charset = Charset.forName("UTF-8")

/** The charset holder under the name that ReportInterceptor reads (Utf8Charsets.utf8Charset). */
typealias Utf8Charsets = Utf8Holder
