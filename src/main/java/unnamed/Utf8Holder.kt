/*
 * Exposes one shared UTF-8 Charset, looked up once when the object initializes.
 */
package unnamed

import java.nio.charset.Charset

object Utf8Holder {
    val utf8Charset: Charset
        get() = UTF8_CHARSET
    private val UTF8_CHARSET: Charset = Charset.forName("UTF-8")
}
