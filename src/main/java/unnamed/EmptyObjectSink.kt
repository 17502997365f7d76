/*
 * Defines an internal TypeToken2 subclass fixed to the Any type argument.
 */
package unnamed

internal class EmptyObjectSink : TypeToken2<Any>()
