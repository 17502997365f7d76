package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.view.Choreographer
import android.widget.FrameLayout
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import hiboard.DiAware
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardWorkspaceContract
import hiboard.LauncherConfig
import hiboard.SystemPropertiesUtils

@SuppressLint("ViewConstructor", "NumberDetector")
internal class HiBoardWorkspace(
    context: Context,
) : FrameLayout(context), HiBoardWorkspaceContract, IWorkSpace, DiAware,
    FoldableDeviceHelper.Callback, Handler.Callback {

    /**
     * FrameGuard 检测
     */
    class FrameGuard : Choreographer.FrameCallback {

        private var isMonitoring = false

        private var fpsCallback: ((Boolean) -> Unit)? = null
        private var callbackFlag = false
        private var choreographer: Choreographer? = null
        private var guardThread: HandlerThread = HandlerThread("guard${AppUtils.APP_VERSION_CODE}").apply {
            priority = Thread.MAX_PRIORITY
            start()
        }
        private var guardHandler: Handler = Handler(guardThread.looper)

        init {
            // 初始化信号
            LauncherConfig.updateFrameGuardState(0)
        }

        /**
         * 启动Fps guard
         */
        fun startFpsGuard(flag: Boolean, fpsCallBack: (Boolean) -> Unit) {
            if (isMonitoring) {
                return
            }

            // 线程优先级数值越低优先级越高，guard 线程调到 -20
            Logger.i("HiBoardWorkSpace", "FrameGuard startFpsGuard")
            // Everything runs on the guard thread, so Choreographer.getInstance() returns that
            // thread's choreographer and doFrame also runs there.
            guardHandler.post {
                Process.setThreadPriority(-20)
                if (choreographer == null) {
                    choreographer = Choreographer.getInstance()
                }
                // isMonitoring is set only inside this task, so repeated starts can queue before
                // it runs; removing first keeps a single registration.
                choreographer?.removeFrameCallback(this)
                choreographer?.postFrameCallback(this)
                fpsCallback = fpsCallBack
                callbackFlag = flag
                isMonitoring = true
                LauncherConfig.updateFrameGuardState(1)

                // Fires once right away, then once per frame from doFrame.
                fpsCallback?.invoke(callbackFlag)
            }
        }

        /**
         * 停止检测
         */
        fun stopFpsGuard2() {
            if (!isMonitoring) {
                return
            }
            Logger.i("HiBoardWorkSpace", "FrameGuard stopFpsGuard")
            // Any frame callback that still runs returns early once this is false.
            isMonitoring = false
            choreographer?.removeFrameCallback(this)

            LauncherConfig.updateFrameGuardState(2)
        }

        /**
         * 执行Fps检测任务
         */
        override fun doFrame(frameTimeNanos: Long) {
            if (!isMonitoring || fpsCallback == null) {
                return
            }

            // 先移除 guard 线程上尚未执行的任务
            guardHandler.removeCallbacksAndMessages(null)
            fpsCallback?.invoke(callbackFlag)
            // Frame callbacks fire once, so it is re-posted each frame until stopped.
            choreographer?.postFrameCallback(this)
        }

        /**
         * 返回 guard 线程的 Handler
         */
        fun getHandler(): Handler {
            return guardHandler
        }

    }

    companion object {
        /**
         * Read once per process, and defaults to true when the property is unset.
         */
        private val optimizationEnable =
            SystemPropertiesUtils.getBoolean("ro.config.uifirst_launcher_optimization_enable", true)

        fun isOptimizationEnabled() = optimizationEnable
    }
}
