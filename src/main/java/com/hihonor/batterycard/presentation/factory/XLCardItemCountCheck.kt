/*
 * True when the adapter holds more than six items; for example, seven gives true and six gives
 * false.
 */
package com.hihonor.batterycard.presentation.factory

import com.hihonor.batterycard.presentation.adapter.BatteryInfoAdapter

private class XLCardItemCountCheck(
    private val batteryInfoAdapter: BatteryInfoAdapter,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return batteryInfoAdapter.itemCount > 6
    }
}
