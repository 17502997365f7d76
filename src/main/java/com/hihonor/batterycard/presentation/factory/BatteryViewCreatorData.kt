/*
 * Stores the permission flag, refreshes the view, then posts a copy of the battery list to the
 * view model.
 */
package com.hihonor.batterycard.presentation.factory

import com.hihonor.batterycard.domain.model.BluetoothDeviceData

private suspend fun BatteryViewCreator.applyBatteryList(
    hasAgree: Boolean,
    batteryList: List<BluetoothDeviceData>
) {
    viewModel.hasAgreeBlueToothPermission.value = hasAgree
    refreshView()
    viewModel.hfpListLiveData.value = batteryList.toList()
}
