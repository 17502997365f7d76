/*
 * Supplies the DiffUtil item callback for lists of BluetoothDeviceData. Both the identity check
 * and the content check use the data class equals, so any change in name, showType, level, state
 * or icon makes the item count as a different one rather than an updated one.
 */
@file:JvmName("BluetoothDeviceDataKt")

package com.hihonor.batterycard.batteryservice.model

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

val bluetoothItemDiffUtils: DiffUtil.ItemCallback<BluetoothDeviceData> =
    object : DiffUtil.ItemCallback<BluetoothDeviceData>() {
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
