package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModelProvider

object AppGlobals {
    @SuppressLint("StaticFieldLeak")
    lateinit var globalContext: Context
    /**
     * Check this before reading globalContext; reading it uninitialized throws.
     */
    val isContextInitialized: Boolean
        get() = this::globalContext.isInitialized
    lateinit var globalApplicationProvider: ViewModelProvider
}
