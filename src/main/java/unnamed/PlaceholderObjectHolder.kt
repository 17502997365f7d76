/*
 * Holder based on ObjectHolderBase with the type set to nullable Any, and with no members of its
 * own.
 */
package unnamed

class PlaceholderObjectHolder : ObjectHolderBase<Any?>()
