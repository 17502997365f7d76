/*
 * A concrete ObjectHolderBase whose held value type is Any.
 */
package unnamed

class ObjectHolder13 : ObjectHolderBase<Any>()
