/*
 * Concrete subclass of TypeToken2 with its type argument fixed to Any.
 */
package unnamed

class ObjectHolder16 : TypeToken2<Any>()
