package unnamed

/**
 * `Any` 的类型引用
 */
class AnyTypeToken3 : TypeToken2<Any>()
