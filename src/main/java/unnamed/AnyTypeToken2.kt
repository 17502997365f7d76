package unnamed

/**
 * 以 [Any] 为类型实参的类型令牌。
 */
internal class AnyTypeToken2 : TypeToken2<Any>()
