/*
 * Logs each change in view activity and forwards the flag to the broadcast receive helper's
 * markAction, with a fixed first argument of 1.
 */
package com.hihonor.batterycard.presentation.factory

import com.hihonor.batterycard.domain.imp.ILifecycleListener
import com.hihonor.batterycard.presentation.BluetoothBatteryManager
import com.hihonor.batterycard.presentation.utils.L

class BatteryViewCreatorListener : ILifecycleListener {
    override fun onViewActive(isActive: Boolean) {
        L.i("ILifecycleListener->onViewActive->isActive:$isActive")
        BluetoothBatteryManager.broadcastReceiveHelper.markAction(1, isActive)
    }
}
