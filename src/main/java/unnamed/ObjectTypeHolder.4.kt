/*
 * Fixes the type parameter of TypeHolder to Any as a concrete, non-generic subclass.
 */
package unnamed

class ObjectTypeHolder : TypeHolder<Any>()
