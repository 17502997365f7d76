package com.hihonor.intelligent.feature.workspace.presentation

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.hihonor.servicecore.utils.Logger
import kotlin.system.exitProcess

/** Ends the board's process, so the launcher restarts a board that can no longer draw. */
object ProcessKiller {

    fun killProcess(force: Boolean, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            Logger.w("ProcessKiller", "killProcess force=$force")
            if (force) {
                Process.killProcess(Process.myPid())
            } else {
                exitProcess(0)
            }
        }, delayMillis)
    }
}
