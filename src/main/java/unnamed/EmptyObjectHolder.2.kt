/*
 * Declares a concrete subclass of TypeToken2 with its type argument fixed to Any.
 */
package unnamed

class EmptyObjectHolder : TypeToken2<Any>()
