/*
 * Declares a concrete, empty subclass of TypeToken2 parameterized with Any.
 */
package unnamed

internal class EmptyObjectHolder7 : TypeToken2<Any>()
