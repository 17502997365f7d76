/*
 * Declares a concrete TypeToken2 subclass, type argument fixed to Any.
 */
package unnamed

class TypeTokenObjectThree : TypeToken2<Any>()
