/*
 * Lazy value whose initializer may run on several threads at once. The first result stored by
 * compare-and-set wins, and every caller gets that stored value. When serialized, it is replaced
 * by an already-initialized lazy.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafeLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var initializer: (() -> T)? = initializer
    
    @Volatile
    private var b: Any? = UninitializedValue
    
    private val lock: Any = UninitializedValue
    
    override val value: T
        // 通过CAS发布初始化结果
        get() {
            val _v1 = b
            if (_v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }
            
            val initializerValue = initializer
            if (initializerValue != null) {
                val typedValue = initializerValue()
                // A thread that loses the race throws away its own result and returns the winner's
                // value from b. The initializer is cleared only after a successful store.
                if (VALUE_UPDATER.compareAndSet(this, UninitializedValue, typedValue)) {
                    initializer = null
                    return typedValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return b as T
        }
    
    private fun writeReplace(): Any = InitializedLazy(value)
    
    override fun isInitialized(): Boolean = b !== UninitializedValue
    
    override fun toString(): String {
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }
    
    companion object {
        /**
         * The updater finds the volatile field b by its name, so renaming that field breaks the
         * compare-and-set.
         */
        private val VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            SafeLazy::class.java, Any::class.java, "b"
        )
    }
}
