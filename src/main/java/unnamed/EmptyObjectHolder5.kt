package unnamed

/**
 * 空白[ObjectHolderBase]
 */
internal class EmptyObjectHolder5 : ObjectHolderBase<Any>()
