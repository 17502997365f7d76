package com.hihonor.batterycard.batteryservice

/**
 *  数据优先级
 */
object DataPriority {
    /**
     * DEFAULT_VALUE
     */
    const val TYPE_PREFAB = 0

    /**
     * Database data
     */
    const val TYPE_DATABASE = 1

    /**
     * Network data
     */
    const val TYPE_NETWORK = 2
}
