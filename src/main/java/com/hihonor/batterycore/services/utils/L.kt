/*
 * Gives this module a TagLogger that always logs under the tag "log_battery_services".
 */
package com.hihonor.batterycore.services.utils

import unnamed.TagLogger

/**
 * description: 日志打印接口
 */
object L : TagLogger() {
    override val tag: String
        get() = "log_battery_services"
}
