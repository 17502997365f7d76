/*
 * Exception type extending ClassCastException with a message.
 */
package unnamed

open class BadCastException(e: String?) : ClassCastException(e)
