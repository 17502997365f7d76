/*
 * Defines integer codes for device kinds and a source-retained @IntDef that lets lint check int
 * arguments against the ten listed codes. Related kinds share a high nibble: 0x20 to 0x23 for
 * earphones and speakers, 0x30 for the charging case, 0x40 pen, 0x50 glasses, 0x60 watch, and 0x70
 * and 0x71 for band and ring.
 */
package com.hihonor.batterycore.services.api.annotations

import android.annotation.SuppressLint
import androidx.annotation.IntDef

/**
 * 设备类型常量
 */
@IntDef(
    DeviceType.TYPE_PEN,
    DeviceType.TYPE_GLASSES,
    DeviceType.TYPE_WATCH,
    DeviceType.TYPE_NORMAL_HANDSET,
    DeviceType.TYPE_HEADER_HANDSET,
    DeviceType.TYPE_HALTER_HEARD,
    DeviceType.TYPE_LOUDSPEAKER,
    DeviceType.TYPE_WRISTBAND,
    DeviceType.TYPE_RING,
    DeviceType.TYPE_HANDSET_BOX
)
/**
 * With SOURCE retention the annotation only serves compile-time checks and is not kept in compiled
 * classes, so nothing can read it at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DeviceType {
    companion object {
        /**
         * 触控笔
         */
        const val TYPE_PEN = 0x40

        /**
         * 智能眼镜
         */
        const val TYPE_GLASSES = 0x50

        /**
         * 手表
         */
        const val TYPE_WATCH = 0x60

        /**
         * 耳机，可能是单耳机也可能是无耳机。
         *
         * 由于该数据是从蓝牙获取到的，目前无法区分左右是否一体，所以先认为是单品耳机。
         *
         */
        const val TYPE_NORMAL_HANDSET = 0x20

        /**
         * 1拖2耳机中的左耳，独立的一个组合耳机电量信息
         */
        const val TYPE_HEADER_HANDSET = 0x21

        /**
         * 头戴式耳机
         */
        const val TYPE_HALTER_HEARD = 0x22

        /**
         * 扬声器，音响
         */
        const val TYPE_LOUDSPEAKER = 0x23

        /**
         * 手环
         */
        const val TYPE_WRISTBAND = 0x70

        /**
         * 戒指
         */
        const val TYPE_RING = 0x71

        /**
         *  无线耳机充电盒 单独充电盒
         */
        const val TYPE_HANDSET_BOX = 0x30

        /**
         * 无线键鼠
         */
        @SuppressLint("HardCodeDetector")
        const val TYPE_PERIPHERAL_KEYBOARD = 0xA0
    }
}
