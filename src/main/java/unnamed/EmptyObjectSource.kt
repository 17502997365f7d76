/*
 * Declares an empty internal TypeToken2 subclass for the Any type.
 */
package unnamed

internal class EmptyObjectSource : TypeToken2<Any>()
