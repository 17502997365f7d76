/*
 * Fixes TypeToken2's type argument to non-null Any in an instantiable subclass.
 */
package unnamed

class ObjectBox : TypeToken2<Any>()
