/*
 * Holder based on ObjectHolderBase with the type set to non-null Any, and with no members of its
 * own.
 */
package unnamed

class EmptyObjectHolder : ObjectHolderBase<Any>()
