/*
 * Keyed registration contract in which registerDefault is a no-op unless overridden.
 */
package unnamed

/**
 * 注册接口
 */
interface Register<T> {
    fun register(key: String, t: T, replace: T? = null)
    fun registerDefault(t: T?) {}
}
