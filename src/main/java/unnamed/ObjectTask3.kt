/*
 * Declares a subclass of ObjectHolderBase fixed to Any, adding no members.
 */
package unnamed

class ObjectTask3 : ObjectHolderBase<Any>()
