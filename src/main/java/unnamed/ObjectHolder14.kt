/*
 * Subclass of TypeToken2 whose type argument is nullable Any.
 */
package unnamed

class ObjectHolder : TypeToken2<Any?>()
