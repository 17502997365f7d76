/*
 * Key-based string and object lookups, string observers that run forever or are tied to an
 * optional lifecycle owner, and read-only session and status flags. Implementers must supply all
 * of these except enableBlur, which has a default.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface SettingsStore : SignStatusSource {
    fun observeStringForever(key: String, callback: Observer<String>)

    fun getObjectValue(key: String): Any?

    val sessionId: String?

    val isLoggedIn: Boolean

    val isLaunched: Boolean

    val isReady: Boolean

    val isFirstRun: Boolean

    val isEnabled: Boolean

    fun getStringValue(key: String): String?

    fun observeString(key: String, lifecycleOwner: LifecycleOwner? = null, callback: Observer<String>)

    /** The library's blur setting; a store without one gives null. */
    val enableBlur: String?
        get() = null
}
