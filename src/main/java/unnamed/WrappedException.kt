/*
 * A RuntimeException that always carries both a message and a non-null cause.
 */
package unnamed

class WrappedException(message: String, cause: Throwable) :
    RuntimeException(message, cause)
