/*
 * A concrete subclass that fixes TypeToken2's type argument to Any.
 */
package unnamed

class ObjectWrapper2 : TypeToken2<Any>()
