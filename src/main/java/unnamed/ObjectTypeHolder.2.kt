/*
 * Fixes TypeHolder's type argument to Any.
 */
package unnamed

class ObjectTypeHolder : TypeHolder<Any>()
