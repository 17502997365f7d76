/*
 * Subclasses ObjectHolderBase over Any? without adding any members.
 */
package unnamed

class ObjectValueHolder2 : ObjectHolderBase<Any?>()
