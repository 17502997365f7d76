package unnamed

/**
 * 以 Any 为泛型参数的类型持有者
 *
 */
class SceneAdapter : TypeHolder<Any>()
