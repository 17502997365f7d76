/*
 * Declares a concrete subclass of TypeToken2 with type argument Any.
 */
package unnamed

class EmptyHolder : TypeToken2<Any>()
