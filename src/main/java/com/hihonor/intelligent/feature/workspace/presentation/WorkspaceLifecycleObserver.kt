/*
 * Forwards an owner's resume and pause callbacks to the workspace as lifecycle events, routes stop
 * to the workspace's launcher stop handling, and logs each callback.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.utils.Logger

class WorkspaceLifecycleObserver(
    private val workspace: HiBoardWorkspace
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        Logger.d("HiBoardWorkSpace", "onResume")
        workspace.dispatchLifeCycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.d("HiBoardWorkSpace", "onPause")
        workspace.dispatchLifeCycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    /**
     * Stop is not forwarded as ON_STOP; it goes to processLauncherOnStopEvent instead.
     */
    override fun onStop(owner: LifecycleOwner) {
        Logger.d("HiBoardWorkSpace", "onStop")
        workspace.processLauncherOnStopEvent()
    }
}
