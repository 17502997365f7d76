/*
 * Forwards the application and context properties to AppContext, so both objects read and write
 * the same stored values. init always stores the Application but sets the context only if it is
 * still unset, and initWithContext does the same check, so whichever call runs first fixes the
 * context. The JvmName tags give the plain getter functions JVM names that do not clash with the
 * property getters.
 */
package unnamed

import android.app.Application
import android.content.Context

object AppContextHolder {
    /** The same holder as [AppContext], which IntelligentApplication sets. */
    var globalContext: Context
        get() = AppContext.globalContext
        set(value) { AppContext.globalContext = value }
    var application: Application
        get() = AppContext.application
        set(value) { AppContext.application = value }

    /**
     * Any throw while reading AppContext.globalContext counts as "not set yet", so reading a
     * never-assigned value is not an error here.
     */
    private fun hasGlobalContext() = runCatching { AppContext.globalContext }.isSuccess
    /**
     * 初始化应用级Application引用。
     * 若globalContext尚未设置，则使用Application的applicationContext作为其值。
     */
    fun init(app: Application) {
        application = app
        if (!hasGlobalContext()) {
            val appContext = app.applicationContext
            globalContext = appContext
        }
    }

    fun initWithContext(context: Context) {
        if (!hasGlobalContext()) {
            globalContext = context
        }
    }

    /** The same context under the other names that callers use. */
    val context: Context
        get() = globalContext

    @JvmName("globalContextOf")
    fun getGlobalContext(): Context = globalContext

    @JvmName("contextOf")
    fun getContext(): Context = globalContext

    @JvmName("applicationOf")
    fun getApplication(): Application = application

    fun getAppContext(): Context = globalContext

    fun getInstance(): AppContextHolder = this
}
