/*
 * Holds 0 as the empty image resource value; Android never assigns 0 as a resource id.
 */
package com.hihonor.batterycard.config

/**
 * image配置资源
 */
object ResType {
    const val TYPE_RES_NULL = 0
}
