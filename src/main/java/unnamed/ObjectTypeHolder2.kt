/*
 * Declares a concrete TypeToken2 subclass whose type argument is Any.
 */
package unnamed

class ObjectTypeHolder2 : TypeToken2<Any>()
