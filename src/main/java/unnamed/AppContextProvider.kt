package unnamed

import android.app.Application
import android.content.Context

/**
 * The application context as the feature modules ask for it; it is the one that [AppContext]
 * holds.
 */
object AppContextProvider {
    @JvmStatic
    val context: Context
        get() = AppContext.globalContext

    @JvmStatic
    val application: Application
        get() = AppContext.application

    @JvmName("contextOf")
    fun getContext(): Context = context

    @JvmName("applicationOf")
    fun getApplication(): Application = application

    @JvmStatic
    fun getAppContext(): Context = context

    @JvmStatic
    fun getApplicationContext(): Context = context

    @JvmStatic
    fun get(): Context = context

    @JvmStatic
    fun context(): Context = context

    @JvmStatic
    fun application(): Application = application

    /** A context that resolves resources like the given one, with the application's lifetime. */
    @JvmStatic
    fun wrapContext(base: Context): Context = base.applicationContext ?: base
}
