/*
 * An ObjectHolderBase typed to nullable Any, adding no members of its own.
 */
package unnamed

class EmptyObjectResult : ObjectHolderBase<Any?>()
