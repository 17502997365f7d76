/*
 * Specializes ObjectHolderBase with Any as its type argument and adds no members.
 */
package unnamed

internal class ObjectResultHolder : ObjectHolderBase<Any>()
