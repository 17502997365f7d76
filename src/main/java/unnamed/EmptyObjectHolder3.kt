/*
 * A TypeToken2 subclass fixed to the type argument Any?.
 */
package unnamed

class EmptyObjectHolder3 : TypeToken2<Any?>()
