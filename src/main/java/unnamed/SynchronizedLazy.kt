/*
 * Thread-safe lazy value using double-checked locking. A volatile read returns an already set
 * value without locking. Otherwise the lock is taken (this instance unless one is passed), the
 * value is rechecked, and the initializer runs once and is then released.
 */
package unnamed

import java.io.Serializable

class SynchronizedLazy<out T>(initializer: Function0<T>, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: Function0<T>? = initializer
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, _value stays unset and initializer is kept, so
                    // the next access tries again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization writes an InitializedLazy holding the value, which forces initialization
     * first.
     */
    private fun writeReplace(): Any = InitializedLazy(value)
}
