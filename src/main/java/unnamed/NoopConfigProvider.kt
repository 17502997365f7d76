/*
 * Implements ValueObserverRegistry as disabled: isEnabled is false and getString returns the given
 * default.
 */
package unnamed

import androidx.lifecycle.Observer

/**
 * 空实现：返回默认值，不注册观察者
 */
internal class NoopConfigProvider : ValueObserverRegistry {
    override fun isEnabled(): Boolean = false

    override fun getString(key: String, defaultValue: String): String {
        return defaultValue
    }

    /**
     * Observers are dropped, so none is ever notified.
     */
    override fun observe(key: String, observer: Observer<Any?>) {
    }

    override fun removeObserver(key: String, observer: Observer<Any?>) {
    }
}
