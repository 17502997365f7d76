/*
 * Concrete ObjectHolderBase typed to Any, with no extra members or overrides.
 */
package unnamed

internal class EmptyListHolder : ObjectHolderBase<Any>()
