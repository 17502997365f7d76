/*
 * Exception that wraps an IllegalAccessException as its cause; its message is the cause's
 * toString.
 */
package unnamed

class WrappedAccessException(cause: IllegalAccessException) : Exception(cause)
