/*
 * Empty concrete subclass of TypeToken2 with its type argument fixed to nullable Any.
 */
package unnamed

class EmptyObjectHolder9 : TypeToken2<Any?>()
