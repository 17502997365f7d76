/*
 * Declares a registry that observes values by getter name and can be turned on or off. It also
 * looks up strings with a fallback.
 */
package unnamed

import androidx.lifecycle.Observer

interface ValueObserverRegistry {
    fun isEnabled(): Boolean
    fun observe(getterName: String, observer: Observer<Any?>)
    fun removeObserver(getterName: String, observer: Observer<Any?>)
    fun getString(key: String, fallback: String): String
}
