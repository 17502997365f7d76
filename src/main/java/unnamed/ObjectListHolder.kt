/*
 * Names an ObjectHolderBase whose held type is fixed to the nullable Any?.
 */
package unnamed

class ObjectListHolder : ObjectHolderBase<Any?>()
