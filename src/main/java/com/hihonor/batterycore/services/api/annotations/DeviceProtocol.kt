/*
 * Declares the string codes for a device's protocol and a source-retained @StringDef that makes
 * lint flag any String argument outside these six values.
 */
package com.hihonor.batterycore.services.api.annotations

import androidx.annotation.StringDef

/**
 * 设备协议类型常量
 */
@StringDef(
    DeviceProtocol.P_DEFAULT,
    DeviceProtocol.P_HFP,
    DeviceProtocol.P_SPP,
    DeviceProtocol.P_HEALTH,
    DeviceProtocol.P_PEN,
    DeviceProtocol.P_NOT_SUPPORT
)
@Retention(AnnotationRetention.SOURCE)
annotation class DeviceProtocol {
    companion object {
        /**
         * 默认
         */
        const val P_DEFAULT = "0"

        /**
         * hfp 协议
         */
        const val P_HFP = "1"

        /**
         * spp 协议
         */
        const val P_SPP = "2"

        /**
         * HealthActive 协议
         */

        const val P_HEALTH = "3"

        /**
         * 触控笔协议
         */
        const val P_PEN = "4"

        /**
         * "-1" marks an unsupported protocol and is the only negative code.
         */
        const val P_NOT_SUPPORT = "-1"
    }
}
