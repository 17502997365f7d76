/*
 * Abstract base that passes its value straight to TypedValue4's constructor.
 */
package unnamed

abstract class BaseValueWrapper<T>(value: T) : TypedValue4<T>(value)
