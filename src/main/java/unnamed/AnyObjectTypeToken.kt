/*
 * Declares a TypeToken2 subclass fixed to the Any type argument.
 */
package unnamed

class AnyObjectTypeToken : TypeToken2<Any>()
