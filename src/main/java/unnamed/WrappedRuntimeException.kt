/*
 * A RuntimeException that always carries both a message and a non-null cause.
 */
package unnamed

class WrappedRuntimeException(message: String, cause: Throwable) : RuntimeException(message, cause)
