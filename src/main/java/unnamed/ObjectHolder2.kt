package unnamed

/**
 * An [hla] with Any as its type argument.
 */
class ObjectHolder : hla<Any>()
