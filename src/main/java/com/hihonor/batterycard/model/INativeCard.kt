/*
 * Extends ICard so the adapter type ends with the native service type instead of "0".
 */
package com.hihonor.batterycard.model

/**
 * Native卡片定义
 */
interface INativeCard : ICard {

    fun nativeServiceType(): String? // 接口类型

    override fun adapterCardType(): String {
        return type() + nativeServiceType()
    }

    var distPkgName: String?
}
