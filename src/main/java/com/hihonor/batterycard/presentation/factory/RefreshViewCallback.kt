/*
 * Logs the received result, then calls onAllDevicesChange on the creator's view model, whatever
 * the result or flag.
 */
package com.hihonor.batterycard.presentation.factory

import com.hihonor.batterycard.ComCallback
import com.hihonor.batterycard.presentation.utils.L

class RefreshViewCallback(
    private val creator: BatteryViewCreator,
) : ComCallback<Int, Boolean> {
    override fun onResult(
        result: Int?,
        flag: Boolean?,
    ) {
        L.i("generateMappingData->onResult $result")
        creator.viewModel.onAllDevicesChange()
    }
}
