/*
 * Span lookup where position 1 takes three spans while Bluetooth permission is not granted (false
 * or null). Every other position takes one span.
 */
package com.hihonor.batterycard.presentation.factory

import androidx.recyclerview.widget.GridLayoutManager

class LCardSpanSizeLookup(private val creator: BatteryViewCreator) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position == 1 && creator.viewModel.hasAgreeBlueToothPermission.value != true) {
            3
        } else {
            1
        }
    }
}
