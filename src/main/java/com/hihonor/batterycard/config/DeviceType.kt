/*
 * Integer codes for device kinds; related kinds share a high nibble, such as the handset group
 * from 0x30 to 0x33.
 */
package com.hihonor.batterycard.config

/**
 * 设备类型
 */
object DeviceType {

    /**
     * Masking with 0xF0 keeps the high nibble: for example, 0x32 masked with 0xF0 gives 0x30, the
     * value of TYPE_HANDSET_BOX.
     */
    const val TYPE_BITMASK: Int = 0xF0

    const val TYPE_INVALID: Int = -1

    const val TYPE_NORMAL_HANDSET: Int = 0x20

    const val TYPE_HEADER_HANDSET: Int = 0x21

    const val TYPE_HALTER_HEARD: Int = 0x22

    const val TYPE_LOUDSPEAKER: Int = 0x23

    const val TYPE_HANDSET_BOX: Int = 0x30

    const val TYPE_HANDSET_L: Int = 0x31

    const val TYPE_HANDSET_R: Int = 0x32

    const val TYPE_HANDSET_LR: Int = 0x33

    /**
     * Zero, which is distinct from TYPE_INVALID (-1).
     */
    const val TYPE_DEFAULT_NULL: Int = 0

    /**
     * 智能笔
     */
    const val TYPE_PEN: Int = 0x40

    const val TYPE_GLASSES: Int = 0x50

    const val TYPE_WATCH: Int = 0x60

    const val TYPE_WRISTBAND: Int = 0x70

    const val TYPE_RING: Int = 0x71

    const val TYPE_PHONE: Int = 0x80

    /**
     * 外接设备
     */
    const val TYPE_PERIPHERAL_KEYBOARD: Int = 0xA0

    const val TYPE_PERMISSION: Int = 0x90
}
