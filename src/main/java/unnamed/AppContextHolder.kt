package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

object AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    lateinit var globalContext: Context
    lateinit var application: Application
    /**
     * 初始化应用级Application引用。
     * 若globalContext尚未设置，则使用Application的applicationContext作为其值。
     */
    fun init(app: Application) {
        application = app
        // Keeps a context set earlier through initWithContext; application is always overwritten.
        if (!::globalContext.isInitialized) {
            val appContext = app.applicationContext
            globalContext = appContext
        }
    }

    fun initWithContext(context: Context) {
        // First caller wins; later contexts are ignored.
        if (!::globalContext.isInitialized) {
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
