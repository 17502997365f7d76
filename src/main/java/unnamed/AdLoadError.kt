/*
 * An Error subclass that always takes both a message and an underlying cause.
 */
package unnamed

class AdLoadError(message: String, cause: Throwable) : Error(message, cause)
