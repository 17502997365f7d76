package unnamed

/**
 * TypeToken2 的实现类，泛型参数为 Any
 */
class ObjectTask : TypeToken2<Any>()
