package com.hihonor.intelligent.feature.workspace.presentation

import android.content.res.Configuration
import android.os.Process
import android.os.SystemClock
import com.hihonor.servicecore.utils.Logger
import unnamed.HiBoardConfigReader
import unnamed.LiteOsUtil

/**
 * The overlay's state as the launcher drives it through [WorkSpaceManager] (1 attached, 2 opening,
 * 3 scroll started, 4 scrolling, 5 scroll ended, 6 closed, 8 service destroyed), the launcher's
 * preload flag and whether the preload is done, and the configuration kept while the board is
 * hidden, to be applied when it shows again.
 */
class LauncherConfig private constructor() {

    @Volatile
    private var state = 0

    @Volatile
    private var preloadDone: Boolean? = null

    private var preloadFlagRead = false
    private var preloadFlag: Int? = null

    @Volatile
    private var lastConfiguration: Configuration? = null

    private var openOverlayStartTime = 0L
    private var visibility = -1
    private var slideIn = false
    private var frameGuardState = 0

    /** The launcher's overlay mode from the system config; 1 asks for the board to be preloaded. */
    @Synchronized
    fun preloadFlag(): Int? {
        if (!preloadFlagRead) {
            preloadFlag = HiBoardConfigReader.getHiBoardMode()
            preloadFlagRead = true
        }
        return preloadFlag
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun state(): Int = state

    fun preloadDone(): Boolean? = preloadDone

    fun setPreloadDoneValue(done: Boolean) {
        preloadDone = done
    }

    /**
     * Reads the launcher's flags again and keeps [config] as the configuration still to apply;
     * with no argument the kept one stays.
     */
    @Synchronized
    fun refresh(config: Configuration? = lastConfiguration) {
        preloadFlagRead = false
        lastConfiguration = config
    }

    fun saveConfig(config: Configuration?) {
        lastConfiguration = config
    }

    /**
     * The board is preloaded when the launcher asks for it; a check made for the app itself
     * ([isSystemOverlay] false) asks only until the preload is done.
     */
    fun needPreload(isSystemOverlay: Boolean): Boolean {
        return preloadFlag() == PRELOAD_FLAG_ON && (isSystemOverlay || preloadDone != true)
    }

    /** Whether the process is still within its first seconds after start. */
    fun isFirstStartSafeTime(): Boolean {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() < FIRST_START_SAFE_TIME
    }

    fun onOpenOverlayStart() {
        openOverlayStartTime = SystemClock.elapsedRealtime()
    }

    /** Without the launcher's preload an opened board counts as preloaded. */
    fun updatePreloadState() {
        if (preloadFlag() != PRELOAD_FLAG_ON) {
            preloadDone = true
        }
    }

    fun isLiteOs(): Boolean = LiteOsUtil.isLiteOs()

    companion object {
        private const val TAG = "LauncherConfig"
        private const val PRELOAD_FLAG_ON = 1
        private const val FIRST_START_SAFE_TIME = 5000L

        @JvmStatic
        val instance: LauncherConfig by lazy { LauncherConfig() }

        /** The same configuration holder, as the workspace names it. */
        @JvmStatic
        val configRegistry: LauncherConfig
            get() = instance

        @JvmStatic
        fun getLastConfiguration(): Configuration? = instance.lastConfiguration

        @JvmStatic
        fun notifyVisibility(visibility: Int, isWorkspaceClosing: Boolean) {
            instance.visibility = visibility
            Logger.d(TAG, "visibility=$visibility closing=$isWorkspaceClosing")
        }

        @JvmStatic
        fun notifySlideIn() {
            instance.slideIn = true
        }

        @JvmStatic
        fun notifySlideOut() {
            instance.slideIn = false
        }

        /** 0 guard created, 1 frame monitoring, 2 stopped. */
        @JvmStatic
        fun updateFrameGuardState(state: Int) {
            instance.frameGuardState = state
        }
    }
}
