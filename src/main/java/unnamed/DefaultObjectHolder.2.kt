package unnamed

/**
 * 以Any为类型参数的类型持有类
 */
internal class DefaultObjectHolder: TypeHolder<Any>()
