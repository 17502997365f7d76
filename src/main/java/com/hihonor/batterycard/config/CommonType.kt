package com.hihonor.batterycard.config

/**
 * 空标识常量
 */
object CommonType {
    /**
     * 未识别
     */
    const val TYPE_DEFAULT_CODE = -1
}
