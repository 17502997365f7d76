/*
 * Tracks live activities in the order they open and uses that list to finish them, run queued
 * tasks, clear app data or kill the app's processes. exitApp and finishAndClearDataDelayed first
 * finish the activities. They then cancel everything queued on a lazily created main-thread
 * Handler and post the kill or the data clear to it. Activities whose toString contains
 * HiBoardActivity are moved to the back instead of finished, and they stay in the list.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.hihonor.intelligent.base.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import java.util.LinkedList
import kotlin.system.exitProcess

object LocalActivityManager {
    @JvmStatic
    val instance: LocalActivityManager
        get() = this

    private const val TAG = "LocalActivityManager"

    /**
     * Index 0 is read as the root and the last element as the top, so activities must be added in
     * the order they open.
     */
    val activities: MutableList<Activity> = LinkedList()
    val pendingTasks: MutableList<() -> Unit> = LinkedList()
    private val mainHandlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    val handler: Handler
        get() = mainHandlerLazy.value

    /**
     * 根Activity
     */
    val isRootActivity: Activity?
        get() = if (activities.isEmpty()) null else activities[0]

    /**
     * 当前栈顶的Activity
     */
    val topActivity: Activity?
        get() = if (activities.isEmpty()) null else activities[activities.size - 1]

    /**
     * 退出应用
     */
    fun exitApp(beforeExit: (() -> Unit)? = null, clearTaskAfterExit: Boolean = true, delayMills: Long = 400) {
        // Runs before beforeExit, so the hook sees the list with the non-HiBoard entries already
        // removed.
        finishAllActivities()
        beforeExit?.invoke()

        if (clearTaskAfterExit) {
            // Cancels every callback already queued on the shared handler, including an earlier
            // kill or data clear.
            handler.removeCallbacksAndMessages(null)
            // With the default 400 ms the kill is posted to the handler. A delay of zero or less
            // kills at once, on the calling thread.
            if (delayMills > 0L) {
                handler.postDelayed(this::killCurrentProcess, delayMills)
            } else {
                killAppProcesses(AppContext.application)
            }
        }
    }

    /**
     * 关闭所有的Activity,并延时清除所有userData
     *
     */
    fun finishAndClearDataDelayed(delayMills: Long) {
        finishAllActivities(true)
        // Queued tasks run once, in the order they were added, and then the list is emptied.
        pendingTasks.forEach { it() }
        pendingTasks.clear()
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(this::clearUserData, delayMills)
    }

    /**
     * 清除APK的UserData
     */
    @JvmStatic
    fun clearUserData() {
        try {
            // A missing service is skipped, and any exception is only logged.
            val am = AppContext.globalContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            am?.clearApplicationUserData()
        } catch (t: Throwable) {
            Logger.e(TAG, t)
        }
    }

    /**
     * 添加Activity
     */
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    /**
     * 移除Activity
     */
    fun removeActivity(activity: Activity?) {
        activities.remove(activity)
    }

    /**
     * 关闭所有Activity
     */
    fun finishAllActivities(animation: Boolean = false) {
        try {
            val anim = if (animation) R.anim.stop_service_anim_in else 0
            // Walks from the top down so that removeAt(i) never shifts the entries still to be
            // visited.
            for (i in activities.size - 1 downTo 0) {
                val activity = activities[i]
                if (activity.toString().contains("HiBoardActivity")) {
                    activity.moveTaskToBack(true)
                } else {
                    activities.removeAt(i)
                    activity.finish()
                }
                // The transition is overridden only in portrait. The entry animation is 0 unless
                // animation is true.
                if (AppContext.globalContext.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.overridePendingTransition(anim, R.anim.stop_anim_up_out)
                }
            }
        } catch (t: Throwable) {
            Logger.e(TAG, t)
        }
    }

    /**
     * 添加挂起的任务
     */
    fun addPendingTask(task: () -> Unit) {
        pendingTasks.add(task)
    }

    /**
     * kill掉当前的进程
     */
    @JvmStatic
    fun killCurrentProcess() {
        killAppProcesses(AppContext.application)
    }

    /**
     * kill掉当前进程的所有后台进程
     */
    fun killAppProcesses(context: Context) {
        try {
            // A secondary process kills only itself and returns.
            if (!ProcessUtils.isMainProcess(context)) {
                Logger.i(TAG, "not main process, kill")
                Process.killProcess(Process.myPid())
                return
            }

            val processInfos = context.getSystemService(ActivityManager::class.java)?.runningAppProcesses
            // With no process list, the current process is killed at once.
            if (processInfos == null || processInfos.isEmpty()) {
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }

            val myUid = Process.myUid()
            val myPid = Process.myPid()
            for (processInfo in processInfos) {
                // Kills the other processes with the same uid first and the current one last, so
                // the loop can finish.
                if (processInfo.uid == myUid && processInfo.pid != myPid) {
                    Logger.i(TAG, "kill process, name = ${processInfo.processName}")
                    Process.killProcess(processInfo.pid)
                }
            }
            Process.killProcess(myPid)
            exitProcess(0)
        } catch (t: Throwable) {
            Logger.e(TAG, t)
        }
    }
}
