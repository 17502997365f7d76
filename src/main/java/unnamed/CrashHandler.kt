/*
 * Records a summary of each uncaught crash before passing it on: exception name, process, stack
 * trace and source module go into an ordered map, which is handed to AnalyticsDelegate as global
 * parameters and then to AppLaunchCrashHandler. Finally the crash goes to whatever handler was the
 * default before install. install must run first so that earlier handler and the application
 * context are saved.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils

public class CrashHandler : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var context: Context? = null
    /**
     * Prefixes are checked in list order, and the first one found in the inspected text wins.
     */
    private val moduleNames: ArrayList<String> by lazy {
        arrayListOf(
            "com.hihonor.intelligent",
            "com.hihonor.feed",
            "com.hihonor.express",
            "com.hihonor.magiclibrary",
            "com.facebook",
            "org.hapjs",
            "com.hihonor.quickengine",
            "com.hihonor.uikit",
            "com.android.alarmclock",
            "com.hihonor.hm"
        )
    }

    /**
     * Reused across crashes and cleared at the start of each one; a linked map keeps the fields in
     * the order they were put.
     */
    private val crashInfo = linkedMapOf<String, String>()

    private fun getKnownModules() = moduleNames

    /**
     * Matches by substring, not prefix, so any text containing a listed prefix counts. On a hit,
     * the matched prefix is stored as the module as a side effect.
     */
    private fun isFromKnownModule(stackLine: String?): Boolean {
        if (stackLine == null) return false
        for (module in getKnownModules()) {
            if (stackLine.contains(module)) {
                crashInfo.put("module", module)
                return true
            }
        }
        return false
    }

    public fun install(context: Context) {
        // Saved before it is replaced, so the crash can still reach the previous handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        this.context = context.applicationContext
    }

    /**
     * The message is checked before any stack frame, and frames are checked from the top down. If
     * nothing matches, the module is recorded as OTHER.
     */
    private fun classifyModule(t: Throwable) {
        t.message?.let { if (isFromKnownModule(it)) return }
        for (element in t.stackTrace) {
            if (isFromKnownModule(element.className)) return
        }
        crashInfo.put("module", "OTHER")
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            crashInfo.clear()
            // Reports the direct cause's class when there is one, otherwise the thrown class. For
            // example, a RuntimeException wrapping an IOException is reported as IOException.
            val nestedCause = throwable.cause?.javaClass?.simpleName
            if (nestedCause.isNullOrEmpty()) {
                crashInfo.put("exceptionName", throwable.javaClass.simpleName)
            } else {
                crashInfo.put("exceptionName", nestedCause)
            }
            // Without install the context is null, and the process is recorded as UNKNOWN.
            val processName: String? = context?.let { ProcessUtils.getCurrentProcessName(it) }
            crashInfo.put("process", processName ?: "UNKNOWN")
            crashInfo.put("stackTrace", Log.getStackTraceString(throwable))
            classifyModule(throwable)
            //对于边缘场景，一定要加try catch否则还是会走进crash捕获流程中
            //将crashInfo加入globalParams
            AnalyticsDelegate.setGlobalParams(this.crashInfo)
            AppLaunchCrashHandler.handleCrash(thread, throwable)

        } catch (e: Exception) {
            Logger.e("CrashHandler", e)
        }
        // Runs whether or not recording failed, so the previous handler still receives the crash.
        Logger.e("CrashHandler", throwable)
        this.defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object
}
