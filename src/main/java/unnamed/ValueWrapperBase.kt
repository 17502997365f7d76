package unnamed

/**
 * ValueWrapperBase一级
 * @param T 类型参数
 * @property value 值
 */
abstract class ValueWrapperBase<T>(value: T) : TypedValue4<T>(value)
