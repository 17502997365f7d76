/*
 * Declares a subclass of ObjectHolderBase typed to Any that adds no members.
 */
package unnamed

class PlaceholderCallback : ObjectHolderBase<Any>()
