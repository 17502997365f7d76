/*
 * Declares a concrete TypeToken2 subclass that fixes its type argument to Any.
 */
package unnamed

class TypeTokenObjectTwo : TypeToken2<Any>()
