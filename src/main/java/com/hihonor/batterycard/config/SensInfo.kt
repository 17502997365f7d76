/*
 * Identifiers for tracking point reporting: process name, module name, log tag, domain number and
 * keyword.
 */
package com.hihonor.batterycard.config

/**
 * 点位埋点
 */
object SensInfo {

    const val PROCNAME = "com.hihonor.hiboard"
    const val MODULENAME = "示例负一屏"
    const val TAG = "HiBoard"
    const val DOMAIN = 218110219

    /**
     * 关键字标识
     */
    const val KEYWORD = "hiboard"
}
