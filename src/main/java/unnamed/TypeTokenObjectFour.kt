/*
 * Declares a concrete TypeToken2 subclass whose type argument is fixed to Any.
 */
package unnamed

class TypeTokenObjectFour : TypeToken2<Any>()
