/*
 * Bound service that hands the launcher an AIDL stub and ties the service lifecycle to the
 * workspace manager. onBind stamps the bind time, starts a background job that enables the service
 * center launcher, and returns the stub. onUnbind logs how long the binding lasted. onCreate and
 * onDestroy forward to the workspace manager, and onDestroy also cancels the enable job.
 */
package com.hihonor.intelligent.remoteservice

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.RomUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.DebugUtils
import unnamed.HiBoardDi
import unnamed.logEvent
import java.util.concurrent.TimeUnit

/**
 * 向系统提供的Service用于提供Workspace插件服务
 *
 */
internal class LauncherOverlayService : Service() {
    /** 记录调用Service被bind的时间 */
    private var bindTimeNanos = 0L

    /**
     * Holds the job from the latest onBind; each bind replaces it, so onDestroy cancels only the
     * most recent one.
     */
    private var enableJob: Job? = null

    /** WorkSpaceManager的委托依赖 */
    val workSpaceManager: IWorkSpaceManager? by lazy { HiBoardDi.workSpaceManager }

    /** AIDL桥接业务层通过AIDL暴露的方法 */
    private val binder: ILauncherOverlayService.ServiceStub = OverlayServiceStub(this)

    override fun onBind(intent: Intent?): IBinder {
        bindTimeNanos = System.nanoTime()
        Logger.v("LauncherOverlayService", "onBind")
        enableServiceCenterLauncher()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Logger.i("LauncherOverlayService", "onCreate")
        DebugUtils.runAidlDebugBlock {
            Logger.logEvent(2, "LauncherOverlayService:onCreate")
            // Safe calls skip the forwarding when dependency injection yields no workspace
            // manager.
            workSpaceManager?.onServiceCreate(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i("LauncherOverlayService", "onDestroy")
        DebugUtils.runAidlDebugBlock {
            Logger.logEvent(2, "LauncherOverlayService:onDestroy")
            enableJob?.cancel()
            workSpaceManager?.onServiceDestroy()
        }
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        Logger.v("LauncherOverlayService", "onRebind")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Example: bound at 1,000,000,000 ns and unbound at 3,500,000,000 ns logs 2500 ms.
        val millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - bindTimeNanos)
        Logger.v("LauncherOverlayService", "onUnbind bind time:$millis")
        bindTimeNanos = 0L
        // Service.onUnbind returns false, so later binds reach onBind again instead of onRebind.
        return super.onUnbind(intent)
    }

    /** 在后台协程中使能服务中心launcher */
    private fun enableServiceCenterLauncher() {
        // This scope is not tied to the service lifecycle, so the job is kept for onDestroy to
        // cancel.
        enableJob = CoroutineScope(Dispatchers.Default).launch {
            DebugUtils.runAidlDebugBlock {
                Logger.v("LauncherOverlayService", "onBind enableServiceCenterLauncher")
                RomUtils.enableServiceCenterLauncher(this@LauncherOverlayService)
            }
        }
    }

    companion object
}
