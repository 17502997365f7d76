/*
 * Concrete TypeToken2 subclass whose type argument is fixed to Any.
 */
package unnamed

class ObjectTypeToken9 : TypeToken2<Any>()
