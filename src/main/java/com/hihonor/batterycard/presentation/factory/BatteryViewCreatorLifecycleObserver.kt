/*
 * Reacts to the host's pause and resume events for a BatteryViewCreator. On pause it reports the
 * view inactive, calls destroy on BatteryServiceManager.vm if set, posts callBacks with a
 * one-second delay, and removes any pending runnable. On resume it cancels that delayed post and
 * then either rechecks Bluetooth permission or refreshes the view.
 */
package com.hihonor.batterycard.presentation.factory

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.presentation.utils.L
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class BatteryViewCreatorLifecycleObserver(
    private val creator: BatteryViewCreator,
) : DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        creator.listener.onViewActive(false)
        L.i("defaultLifecycleObserver->onPause isShowHiBoardMainChange")
        BatteryServiceManager.vm?.destroy()
        creator.handler.postDelayed(creator.callBacks, 1000)
        if (creator.runnable != null) {
            creator.handler.removeCallbacks(creator.runnable!!)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        L.i("defaultLifecycleObserver->onResume isShowHiBoardMainChange ${creator.isShowHiBoardMainChange.value}")
        // Removing the callbacks here means callBacks run only if the pause lasts at least one
        // second.
        creator.handler.removeCallbacks(creator.callBacks)
        if (creator.isShowHiBoardMainChange.value == true) {
            creator.listener.onViewActive(true)
        }
        // Runs the permission check or the refresh in a new coroutine on the main dispatcher.
        MainScope().launch {
            if (creator.viewModel.hasAgreeBlueToothPermission.value != true) {
                creator.checkBluetoothPermission()
            } else {
                creator.refreshView()
            }
        }
    }
}
