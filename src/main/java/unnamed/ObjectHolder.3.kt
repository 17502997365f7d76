/*
 * Declares ObjectHolder as a TypeHolder whose type argument is nullable Any.
 */
package unnamed

class ObjectHolder : TypeHolder<Any?>()
