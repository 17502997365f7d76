package com.hihonor.intelligent.feature.memory.view

import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity

/**
 * 记忆卡片统一接口。
 */
interface MemoryCard {
    /**
     * 当前绑定的卡片类型。
     */
    fun getCardType(): String

    /**
     * 默认当前展示信息：卡片类型，不带数据。
     */
    fun getShowInfo(): Pair<String, MemoryDataEntity?> = Pair(getCardType(), null)

    /**
     * 设置卡片数据。
     */
    fun setData(data: Any?)
}
