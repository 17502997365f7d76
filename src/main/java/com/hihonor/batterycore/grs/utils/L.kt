/*
 * Gives the TagLogger base the tag log_grs for logging by the route utilities.
 */
package com.hihonor.batterycore.grs.utils

import unnamed.TagLogger

/**
 * GRS域名服务
 */
internal object L : TagLogger() {

    override val tag: String = "log_grs"

}
