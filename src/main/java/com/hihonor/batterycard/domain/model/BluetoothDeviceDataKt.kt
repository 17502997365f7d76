/*
 * Supplies the DiffUtil callback for lists of BluetoothDeviceData. It treats items as the same,
 * and as unchanged, only when equals holds, which compares every field except priority.
 */
@file:JvmName("BluetoothDeviceDataKt")

package com.hihonor.batterycard.domain.model

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

val bluetoothItemDiffUtils = object : DiffUtil.ItemCallback<BluetoothDeviceData>() {
    override fun areItemsTheSame(
        oldItem: BluetoothDeviceData,
        newItem: BluetoothDeviceData
    ): Boolean {
        return oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: BluetoothDeviceData,
        newItem: BluetoothDeviceData
    ): Boolean {
        return oldItem == newItem
    }
}
