/*
 * Subclasses TypeToken2 with a concrete, argument-free class that fixes its type argument to Any.
 */
package unnamed

class ObjectTypeToken3 : TypeToken2<Any>()
