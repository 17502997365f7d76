/*
 * Fixes TypeToken2's type argument to nullable Any in an instantiable subclass.
 */
package unnamed

class ObjectRecord : TypeToken2<Any?>()
