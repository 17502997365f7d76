/*
 * Declares an empty, concrete subclass of TypeToken2 parameterized with Any.
 */
package unnamed

class ObjectWrapper3Vector : TypeToken2<Any>()
