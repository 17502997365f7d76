/*
 * Supplies a concrete TypeToken2 subclass whose type argument is Any.
 */
package unnamed

class AnyTypeToken : TypeToken2<Any>()
