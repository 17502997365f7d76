package com.hihonor.intelligent.contract.card.permanent

/**
 * Pairs a card's JSON content string with its card type name.
 */
interface ICardContent {
    /**
     * 金刚位和分布式卡片json 为 CardJson，快得json为流片数据结构 json
     */
    fun content(): String

    /**
     * 卡片类型
     */
    fun className(): String
}
