/*
 * Shows Bluetooth device battery entries in a RecyclerView, padding or trimming the device list to
 * the item count that BatteryAdapterFactory returns for this adapter's type. refreshDataAndView
 * records the real device count, builds the list and passes it to refresh, which submits it for
 * diffing with bluetoothItemDiffUtils. The factory also picks view types and creates the holders.
 * onBindViewHolder fills each binding with the item, or with null for a padding slot.
 */
package com.hihonor.batterycard.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.BR
import com.hihonor.batterycard.databinding.ItemViewBatteryBigBinding
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.domain.model.bluetoothItemDiffUtils
import com.hihonor.batterycard.presentation.BluetoothBatteryManager
import com.hihonor.batterycard.presentation.factory.BatteryAdapterFactory
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import com.hihonor.servicecore.utils.LogUtils

class BatteryInfoAdapter(
    private val type: Int, private val viewModel: BatteryViewModel, context: Context?
) : ListAdapter<BluetoothDeviceData, BasePermanentViewHolder>(bluetoothItemDiffUtils) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Number of devices passed to the latest refreshDataAndView, counted before padding or
     * trimming. addEmptyData and getItemViewType both read it.
     */
    private var realCountSize = 0

    /** 列表数据长度不够，填充空白数据 */
    private fun addEmptyData(homeRealList: MutableList<BluetoothDeviceData?>, addSize: Int) {
        // Type 0 with a single device gets one placeholder item carrying that device's level, not
        // null slots.
        if (type == 0 && homeRealList.size == 1) {
            // 只有一个设备时，在第二个item 添加空白数据
            val deviceData = homeRealList[0]
            val rightDeviceBatteryLevel = deviceData?.level as Int
            homeRealList.add(
                BluetoothDeviceData(
                    "", 1, rightDeviceBatteryLevel, 48
                )
            )
            return
        }
        // Pads with nulls up to addSize. For example, 2 real devices and an addSize of 4 add two
        // null slots, giving four items.
        val emptyObjectArray = arrayOfNulls<BluetoothDeviceData>(addSize - realCountSize)
        homeRealList.addAll(emptyObjectArray)
    }

    private fun refresh(recyclerview: RecyclerView, data: List<BluetoothDeviceData?>) {
        L.i("refreshDataAndView realList size:${data.size}, ${recyclerview.hashCode()}")
        // A list that arrives during layout or scrolling is dropped, not queued, so only a later
        // refresh call brings the view up to date.
        if (recyclerview.isComputingLayout) {
            L.e("Cannot call this method while RecyclerView is computing a layout or scrolling, ignore data change:$data")
        } else {
            submitList(data)
        }
    }

    fun refreshDataAndView(
        bluetoothDevices: List<BluetoothDeviceData>,
        showMsgAlways: Boolean, recyclerview: RecyclerView
    ) {
        L.i("refreshDataAndView bluetoothDevices:${bluetoothDevices.size}, recyclerview:${recyclerview.hashCode()}")

        realCountSize = bluetoothDevices.size
        val maxCount = BatteryAdapterFactory.instance.getItemCount(type, realCountSize)
        var realList: MutableList<BluetoothDeviceData?> = bluetoothDevices.toMutableList()
        // For type 3, the second device is removed unless showMsgAlways is set.
        if (type == 3) {
            if (!showMsgAlways && realList.size > 1) {
                realList.removeAt(1) // 不总是显示时移除第二项
            }
        }
        // Padding happens only when showMsgAlways is true. Trimming happens only for a positive
        // maxCount: for example, 6 devices with a maxCount of 4 keep the first four.
        if (bluetoothDevices.size < maxCount && showMsgAlways) {
            addEmptyData(realList, maxCount)
        } else if (bluetoothDevices.size > maxCount && maxCount > 0) {
            realList = realList.subList(0, maxCount)
        }
        refresh(recyclerview, realList)
    }

    override fun onBindViewHolder(holder: BasePermanentViewHolder, position: Int) {
        val deviceData: BluetoothDeviceData? = getItem(position)
        // Null items are padding slots. Only viewData is cleared, so viewModel keeps whatever the
        // holder was last given.
        if (deviceData == null) { // 空数据
            holder.binding.setVariable(BR.viewData, null)
        } else { // 有数据
            holder.binding.setVariable(BR.viewData, deviceData)
            holder.binding.setVariable(BR.viewModel, viewModel)
            if (holder.binding is ItemViewBatteryBigBinding) {
                holder.binding.setVariable(BR.isFirstPos, position == 0)
            }
        }
        // Every type 3 item, padding slots included, calls
        // BluetoothBatteryManager.batteryCardOnClick when tapped.
        if (type == 3) {
            holder.binding.root.setOnClickListener { v ->
                BluetoothBatteryManager.batteryCardOnClick()
            }
        }
        L.d("onCreateViewHolder->position:$position,name=${deviceData?.deviceName},holder=${holder.hashCode()}")
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePermanentViewHolder {
        LogUtils.d("onCreateViewHolder:viewType:$viewType")
        return BatteryAdapterFactory.instance.onCreateViewHolder(inflater, parent, viewType)
    }

    /**
     * The factory chooses from the adapter type, the real device count and the item, which may be
     * null.
     */
    override fun getItemViewType(position: Int): Int {
        return BatteryAdapterFactory.instance
            .getItemViewType(type, realCountSize, currentList[position])
    }
}
