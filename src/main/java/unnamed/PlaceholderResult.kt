/*
 * Concrete ObjectHolderBase with an Any type argument, adding no members of its own.
 */
package unnamed

class PlaceholderResult : ObjectHolderBase<Any>()
