/*
 * Answers whether a BluetoothClass fits one of seven profile codes. Each test first checks a
 * service bit linked to that profile, then falls back to a fixed list of device classes or to a
 * major-class mask. Codes outside 0 to 6 never match.
 */
package com.hihonor.batterycard.presentation.utils

import android.bluetooth.BluetoothClass

/**
 * 耳机标签过滤影响方向类
 * 不同类型的设备进行对应的标志位分类
 */
object BlueIconUtil {
    /**
     * These codes are plain ints local to this object, and the when-branches in doesClassMatch
     * must stay in step with them.
     */
    const val PROFILE_HEADSET = 0

    const val PROFILE_A2DP = 1

    const val PROFILE_OPP = 2

    const val PROFILE_HID = 3

    const val PROFILE_PANU = 4

    const val PROFILE_NAP = 5

    const val PROFILE_A2DP_SINK = 6

    /**
     * 判断蓝牙设备类别是否匹配指定的profile
     */
    fun doesClassMatch(bluetoothClass: BluetoothClass, profile: Int): Boolean {
        // Each branch returns true as soon as its service bit is set, so the device-class lists
        // only decide for devices that do not advertise that service.
        return when (profile) {
            PROFILE_A2DP -> {
                if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)) {
                    true
                } else when (bluetoothClass.deviceClass) {
                    // CAR_AUDIO is also in the HEADSET list and HIFI_AUDIO is also in the
                    // A2DP_SINK list, so these devices match more than one profile.
                    BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO, BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO -> true
                    else -> false
                }
            }
            // HEADSET accepts the same RENDER service bit as A2DP, so any device that advertises
            // RENDER matches both profiles.
            PROFILE_HEADSET -> {
                if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)) {
                    true
                } else when (bluetoothClass.deviceClass) {
                    BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> true
                    else -> false
                }
            }
            // Any computer or phone class matches OPP even without the object-transfer service
            // bit.
            PROFILE_OPP -> {
                if (bluetoothClass.hasService(BluetoothClass.Service.OBJECT_TRANSFER)) {
                    true
                } else when (bluetoothClass.deviceClass) {
                    BluetoothClass.Device.COMPUTER_UNCATEGORIZED, BluetoothClass.Device.COMPUTER_DESKTOP, BluetoothClass.Device.COMPUTER_SERVER, BluetoothClass.Device.COMPUTER_LAPTOP, BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA, BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA, BluetoothClass.Device.COMPUTER_WEARABLE, BluetoothClass.Device.PHONE_UNCATEGORIZED, BluetoothClass.Device.PHONE_CELLULAR, BluetoothClass.Device.PHONE_CORDLESS, BluetoothClass.Device.PHONE_SMART, BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY, BluetoothClass.Device.PHONE_ISDN -> true
                    else -> false
                }
            }
            PROFILE_HID -> {
                val deviceClass = bluetoothClass.deviceClass
                // True when every bit of Major.PERIPHERAL is set in the device class. `and` binds
                // tighter than `==`, so the mask is applied before the comparison, and no service
                // bit is checked.
                deviceClass and BluetoothClass.Device.Major.PERIPHERAL == BluetoothClass.Device.Major.PERIPHERAL
            }
            PROFILE_A2DP_SINK -> {
                if (bluetoothClass.hasService(BluetoothClass.Service.CAPTURE)) {
                    true
                } else when (bluetoothClass.deviceClass) {
                    BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX, BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO, BluetoothClass.Device.AUDIO_VIDEO_VCR -> true
                    else -> false
                }
            }
            // PANU and NAP share one test, so callers get the same answer for both codes.
            PROFILE_PANU, PROFILE_NAP -> {
                if (bluetoothClass.hasService(BluetoothClass.Service.NETWORKING)) true
                else bluetoothClass.deviceClass and BluetoothClass.Device.Major.NETWORKING == BluetoothClass.Device.Major.NETWORKING
            }
            else -> false
        }
    }
}
