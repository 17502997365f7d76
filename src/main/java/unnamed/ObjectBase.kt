/*
 * Subclassing fixes the TypeToken2 type argument to Any.
 */
package unnamed

class ObjectBase : TypeToken2<Any>()
