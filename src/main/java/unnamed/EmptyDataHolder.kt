/*
 * ObjectHolderBase over Any, with no added members or overrides.
 */
package unnamed

class EmptyDataHolder: ObjectHolderBase<Any>()
