package com.hihonor.batterycard.batteryservice

/**
 * BluetoothDeviceType constant
 */
internal object DeviceType {
    /**
     * Invalid type
     */
    const val TYPE_INVALID = -1

    /**
     * Empty type
     */
    const val TYPE_DEFAULT_NULL = 0x00

    /**
     * Ordinary headset
     */
    const val TYPE_NORMAL_HANDSET = 0x20

    /**
     * Headset headband type
     */
    const val TYPE_HEADER_HANDSET = 0x21

    /**
     * Hook-on headset
     */
    const val TYPE_HALTER_HEARD = 0x22

    /**
     * Loudspeaker
     */
    const val TYPE_LOUDSPEAKER = 0x23

    /**
     * Headset box
     */
    const val TYPE_HANDSET_BOX = 0x30

    /**
     * LeftEar Headset
     */
    const val TYPE_HANDSET_L = 0x31

    /**
     * RightEar Headphones
     */
    const val TYPE_HANDSET_R = 0x32

    /**
     * LeftEar Headphones Right Ear Headphones
     */
    const val TYPE_HANDSET_LR = 0x33

    /**
     * Glasses
     */
    const val TYPE_GLASSES = 0x50

    /**
     * Pencil
     */
    const val TYPE_PEN = 0x40

    /**
     * Smart Watch
     */
    const val TYPE_WATCH = 0x60

    /**
     * Bracelet
     */
    const val TYPE_WRISTBAND = 0x70

    /**
     * Ring
     */
    const val TYPE_RING = 0x71

    /**
     * Phone
     */
    const val TYPE_PHONE = 0x80

    /**
     * Permission
     */
    const val TYPE_PERMISSION = 0x90

    /**
     * Peripheral keyboard
     */
    const val TYPE_PERIPHERAL_KEYBOARD = 0xA0

    /**
     * Bit mask types. The type is represented by the high four bits of 0xXX
     */
    const val TYPE_BITMASK = 0xF0
}
