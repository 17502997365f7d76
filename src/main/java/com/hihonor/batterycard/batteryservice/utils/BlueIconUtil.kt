/*
 * Decides whether a remote Bluetooth device's class suggests support for one of the profile ids
 * declared here. Most profile branches first check an advertised service bit, which alone is
 * enough, and then fall back to a fixed set of device classes or bit masks. An id outside the
 * declared constants matches nothing.
 */
package com.hihonor.batterycard.batteryservice.utils

import android.bluetooth.BluetoothClass

object BlueIconUtil {

    /**
     * Audio Profile for Headset.
     */
    const val PROFILE_HEADSET = 0

    /**
     * Audio Profile for Advance Audio Distribution.
     */
    const val PROFILE_A2DP = 1

    /**
     * Audio Profile for Object Push.
     */
    const val PROFILE_OPP = 2

    /**
     * Human Interface Device Profile.
     */
    const val PROFILE_HID = 3

    /**
     * Audio Profile for Personal area network profile (PAN).
     */
    const val PROFILE_PANU = 4

    /**
     * Audio Profile for Network access Point profile (NAP).
     */
    const val PROFILE_NAP = 5

    /**
     * Audio Profile for Audio Sink.
     */
    const val PROFILE_A2DP_SINK = 6

    /**
     * Checks whether the Bluetooth class fits the given profile.
     */
    fun doesClassMatch(
        bluetoothClass: BluetoothClass, profileId: Int
    ): Boolean {
        // The RENDER service bit satisfies both the headset and the A2DP branch, so a class
        // advertising it matches both profiles before its device class is looked at.
        if (profileId == PROFILE_HEADSET) {
            if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)) {
                return true
            }
            // Car audio appears in both the headset and the A2DP lists, so it matches either
            // profile even without the service bit.
            when (bluetoothClass.deviceClass) {
                BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> {
                    return true
                }
                else -> {
                    return false
                }
            }
        } else if (profileId == PROFILE_A2DP) {
            if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)) {
                return true
            }
            when (bluetoothClass.deviceClass) {
                BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO, BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER -> {
                    return true
                }
                else -> {
                    return false
                }
            }
        } else if (profileId == PROFILE_OPP) {
            if (bluetoothClass.hasService(BluetoothClass.Service.OBJECT_TRANSFER)) {
                return true
            }
            when (bluetoothClass.deviceClass) {
                // Any computer or phone device class listed here counts for object push when the
                // service bit is absent.
                BluetoothClass.Device.COMPUTER_UNCATEGORIZED, BluetoothClass.Device.COMPUTER_DESKTOP, BluetoothClass.Device.COMPUTER_SERVER, BluetoothClass.Device.COMPUTER_LAPTOP, BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA, BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA, BluetoothClass.Device.COMPUTER_WEARABLE, BluetoothClass.Device.PHONE_UNCATEGORIZED, BluetoothClass.Device.PHONE_CELLULAR, BluetoothClass.Device.PHONE_CORDLESS, BluetoothClass.Device.PHONE_SMART, BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY, BluetoothClass.Device.PHONE_ISDN -> {
                    return true
                }
                else -> {
                    return false
                }
            }
        } else if (profileId == PROFILE_HID) {
            // Infix and binds tighter than ==, so this tests that every bit of 0x500 is set: a
            // class of 0x540 passes, and 0x400 does not.
            if (bluetoothClass.deviceClass and 0x500 == 0x500) {
                return true
            } else return false
        } else if (profileId == PROFILE_PANU || profileId == PROFILE_NAP) {
            // PAN user and access point share one test: either the networking service bit, or all
            // of the networking major bits present in the device class.
            if (bluetoothClass.hasService(BluetoothClass.Service.NETWORKING) || bluetoothClass.deviceClass and BluetoothClass.Device.Major.NETWORKING == BluetoothClass.Device.Major.NETWORKING) {
                return true
            } else return false
        } else if (profileId == PROFILE_A2DP_SINK) {
            // Audio sink looks for the CAPTURE service rather than RENDER, and its device class
            // list differs from the A2DP one.
            if (bluetoothClass.hasService(BluetoothClass.Service.CAPTURE)) {
                return true
            }
            when (bluetoothClass.deviceClass) {
                BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX, BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO, BluetoothClass.Device.AUDIO_VIDEO_VCR -> {
                    return true
                }
                else -> {
                    return false
                }
            }
        } else {
            return false
        }
    }
}
