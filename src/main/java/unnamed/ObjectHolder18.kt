/*
 * Binds ObjectHolderBase's type parameter to Any? and adds no members of its own.
 */
package unnamed

class ObjectHolder18 : ObjectHolderBase<Any?>()
