/*
 * Pushes each new list of Bluetooth device data into the RecyclerView's BatteryInfoAdapter, along
 * with whether Bluetooth permission is granted. For "S" cards it first picks a layout manager and
 * item decoration from the number of devices.
 */
package com.hihonor.batterycard.presentation

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.adapter.BatteryInfoAdapter
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.clearAllItemDecoration
import com.hihonor.batterycard.presentation.view.EvenlySplitItemDecoration
import com.hihonor.batterycard.presentation.view.GridSplitItemDecoration
import com.hihonor.batterycard.presentation.view.SCardOneSplitItemDecoration
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.servicecore.utils.LogUtils

class BatteryObserver(private val recyclerview: RecyclerView, private val viewModel: BatteryViewModel,private val cardType: String = "XS") : Observer<List<BluetoothDeviceData>> {

    /**
     * Returns early when the adapter's item count already equals the new list size, so only a
     * change in count swaps the layout. A null adapter never matches.
     */
    internal fun addItemDecoration(data: List<BluetoothDeviceData>) {
        val dataSize = recyclerview.adapter?.itemCount
        if(dataSize == data.size) {
            LogUtils.d("addItemDerection data size is same")
            return
        }
        // With more than two devices it uses a two-column grid, with exactly two a vertical evenly
        // split list, and with zero or one the single-item decoration. Existing decorations are
        // cleared first so they don't stack.
        if (data.size > 2) {
            recyclerview.clearAllItemDecoration()
            recyclerview.addItemDecoration(GridSplitItemDecoration())
            recyclerview.layoutManager = GridLayoutManager(globalContext, 2)
        } else if (data.size == 2) {
            recyclerview.clearAllItemDecoration()
            recyclerview.addItemDecoration(EvenlySplitItemDecoration(2, isVertical = true))
            recyclerview.layoutManager = LinearLayoutManager(globalContext)
        } else {
            recyclerview.clearAllItemDecoration()
            recyclerview.addItemDecoration(SCardOneSplitItemDecoration())
            recyclerview.layoutManager = LinearLayoutManager(globalContext)
        }
    }

    /**
     * Permission counts as granted only when the LiveData value is exactly true; null counts as
     * not granted.
     */
    override fun onChanged(data: List<BluetoothDeviceData>) {
        L.i("onChanged cardType $cardType , ${recyclerview.hashCode()}")
        if (cardType == "S")
            addItemDecoration(data)
        // RecyclerView rejects adapter updates during a layout pass, so in that case the refresh
        // is deferred with post.
        if (recyclerview.isComputingLayout) {
            L.i("recyclerview.isComputingLayout : true")
            recyclerview.post {
                (recyclerview.adapter as BatteryInfoAdapter).refreshDataAndView(
                    data, viewModel.hasAgreeBlueToothPermission.value == true, recyclerview
                )
            }
        } else {
            L.i("recyclerview.isComputingLayout : false")
            (recyclerview.adapter as BatteryInfoAdapter).refreshDataAndView(
                data,
                viewModel.hasAgreeBlueToothPermission.value == true, recyclerview
            )
        }
    }
}
