/*
 * Concrete TypeToken2 subclass bound to nullable Any, with an empty body.
 */
package unnamed

class EmptyObjectHolderC : TypeToken2<Any?>()
