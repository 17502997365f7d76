/*
 * Declares an internal, memberless subclass of TypeToken2 parameterized with Any.
 */
package unnamed

internal class EmptyResult : TypeToken2<Any>()
