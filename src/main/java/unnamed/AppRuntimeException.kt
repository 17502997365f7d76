/*
 * An open, message-less RuntimeException subtype that other exceptions can extend.
 */
package unnamed

open class AppRuntimeException : RuntimeException()
