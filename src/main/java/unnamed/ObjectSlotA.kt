/*
 * Fixes ObjectHolderBase's type parameter to Any? and adds no members.
 */
package unnamed

class ObjectSlotA: ObjectHolderBase<Any?>()
