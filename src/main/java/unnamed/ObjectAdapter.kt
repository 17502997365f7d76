/*
 * Declares a TypeToken2 subclass with the type argument Any.
 */
package unnamed

class ObjectAdapter : TypeToken2<Any>()
