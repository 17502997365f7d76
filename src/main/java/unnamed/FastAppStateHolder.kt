/*
 * Declares an empty TypeToken2 subclass parameterized with Any.
 */
package unnamed

class FastAppStateHolder : TypeToken2<Any>()
