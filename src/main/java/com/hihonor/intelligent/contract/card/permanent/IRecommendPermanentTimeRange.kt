package com.hihonor.intelligent.contract.card.permanent

/**
 * 戴耳机过滤  卡参-时间段
 */
interface IRecommendPermanentTimeRange {
    /**
     * 无线耳机触发推荐界面的触发条件时间段起始时间
     */
    fun startTime(): String

    /**
     * 无线耳机触发推荐界面的触发条件时间段结束时间
     */
    fun endTime(): String
}
