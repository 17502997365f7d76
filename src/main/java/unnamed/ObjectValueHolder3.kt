/*
 * Declares a concrete TypeToken2 subclass fixed to the type argument Any?.
 */
package unnamed

class ObjectValueHolder3 : TypeToken2<Any?>()
