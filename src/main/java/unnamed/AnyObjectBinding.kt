/*
 * Declares an internal TypeToken subclass whose type argument is Any.
 */
package unnamed

internal class AnyObjectBinding : TypeToken<Any>()
