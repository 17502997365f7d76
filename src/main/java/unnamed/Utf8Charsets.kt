package unnamed

import java.nio.charset.Charset

/**
 * Resolved once at load time and shared by all callers.
 */
val UTF8_CHARSET: Charset = Charset.forName("UTF-8")
