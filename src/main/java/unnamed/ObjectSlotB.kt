/*
 * A second class fixing ObjectHolderBase to Any?, with no members of its own.
 */
package unnamed

class ObjectSlotB: ObjectHolderBase<Any?>()
