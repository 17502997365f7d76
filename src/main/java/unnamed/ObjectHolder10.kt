/*
 * Declares a holder of nullable Any values through ObjectHolderBase.
 */
package unnamed

class ObjectHolder10 : ObjectHolderBase<Any?>()
