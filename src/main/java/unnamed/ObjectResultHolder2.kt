/*
 * Fixes ObjectHolderBase's type argument to Any and adds no members.
 */
package unnamed

class ObjectResultHolder : ObjectHolderBase<Any>()
