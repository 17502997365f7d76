/*
 * Holds one process-wide Context and ViewModelProvider, which must be assigned before any getter
 * reads them. Every other accessor returns one of these two fields.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModelProvider

object AppGlobals {
    @SuppressLint("StaticFieldLeak")
    lateinit var globalContext: Context
    /**
     * Lets callers check before reading, because reading an unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    val isContextInitialized: Boolean
        get() = this::globalContext.isInitialized
    lateinit var globalApplicationProvider: ViewModelProvider

    /** The same context and provider under the other names that callers use. */
    val context: Context
        get() = globalContext

    val applicationProvider: ViewModelProvider
        get() = globalApplicationProvider

    /**
     * JvmName gives Java callers distinct method names, since these functions would otherwise
     * clash with the JVM getters of the matching properties.
     */
    @JvmName("contextOf")
    fun getContext(): Context = globalContext

    @JvmName("applicationProviderOf")
    fun getApplicationProvider(): ViewModelProvider = globalApplicationProvider

    fun getApplicationContext(): Context = globalContext

    fun get(): Context = globalContext

    @JvmName("contextInitialized")
    fun isContextInitialized(): Boolean = isContextInitialized
}
