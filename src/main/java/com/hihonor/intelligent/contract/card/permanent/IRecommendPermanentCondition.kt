package com.hihonor.intelligent.contract.card.permanent

/**
 * 戴耳机过滤 卡参数
 */
interface IRecommendPermanentCondition {

    /**
     * 无线耳机触发推荐界面的触发条件时间段
     */
    fun timeRange(): List<IRecommendPermanentTimeRange>?
}
