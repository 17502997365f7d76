/*
 * Declares a TypeToken2 subclass whose type argument is fixed to Any.
 */
package unnamed

class AnyValueTypeToken : TypeToken2<Any>()
