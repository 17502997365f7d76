/*
 * An ObjectHolderBase over Any? that adds no members of its own.
 */
package unnamed

class EmptyObjectHolder8 : ObjectHolderBase<Any?>()
