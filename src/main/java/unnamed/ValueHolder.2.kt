/*
 * Declares a concrete TypeToken2 subclass for Any, with no members of its own.
 */
package unnamed

class ValueHolder : TypeToken2<Any>()
