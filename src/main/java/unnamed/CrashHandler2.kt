/*
 * Installs a process-wide uncaught-exception handler that, on any crash, first posts the fixed
 * string "detail_activity_crash" across processes on the "info_flow_activity_event" LiveEventBus
 * channel, then passes the exception to the default handler that was in place when register was
 * called.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.liveeventbus.LiveEventBus

class CrashHandler2 : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var appContext: Context? = null

    /**
     * 注册崩溃处理类，将当前类设置为默认的未捕获异常处理器，
     * 并保留原有的默认处理器
     *
     * 场景：
     * 注册此类后，发生崩溃时会通过 LiveEventBus
     * 跨进程发送全局事件
     * <p>
     * 注意：
     * 固定全局事件为 info_flow_activity_event
     * 固定 Key 为 detail_activity_crash
     *
     * @param context 由App传入
     */
    fun register(context: Context) {
        // The earlier default handler is read before being replaced, so it can still receive the
        // crash after the broadcast.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        appContext = context.applicationContext
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // 触发所有子进程
        LiveEventBus
            .get("info_flow_activity_event", String::class.java)
            .postAcrossProcess("detail_activity_crash")
        // When no default handler existed before register, the crash ends here after the
        // broadcast.
        defaultHandler?.uncaughtException(t, e)
    }
}
