/*
 * Fixes TypeHolder's type argument to Any in a concrete subclass.
 */
package unnamed

class ObjectTypeHolder : TypeHolder<Any>()
