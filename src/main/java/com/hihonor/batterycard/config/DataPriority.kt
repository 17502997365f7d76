package com.hihonor.batterycard.config

/**
 * 配置优先级
 */
internal object DataPriority {
    /**
     * Remote results are tagged TYPE_NETWORK and database results TYPE_DATABASE.
     */
    const val TYPE_PREFAB = 0 // 内置(预置)
    const val TYPE_DATABASE = 1 // 数据库
    const val TYPE_NETWORK = 2 // 云端查询
}
