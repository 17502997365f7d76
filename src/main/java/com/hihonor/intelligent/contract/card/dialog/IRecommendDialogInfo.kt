/*
 * A read-only model of a recommendation dialog: its cards, the ids used for display and reporting,
 * the A/B experiment fields, and an optional policy.
 */
package com.hihonor.intelligent.contract.card.dialog

/**
 * 推荐卡片弹窗的数据模型
 */
interface IRecommendDialogInfo {
    fun cards(): MutableList<IRecommendDialogPermanent>?
    fun popId(): String // 弹窗的id
    fun reportId(): String // 上报的id
    fun expGroupId(): String? // abTesting实验 组id
    fun expConfCode(): String? // abTesting实验 策略id
    fun algoId(): String?
    fun algoTraceId(): String?
    fun popType(): Int?
    fun popName(): String?
    fun popMainSlogan(): String?  // 主标题
    fun popSubSlogan(): String?  // 子标题
    fun popFlag(): Int?  // 弹窗开关标记
    fun popApp(): Int?
    fun policy(): IRecommendDialogPolicy?
}
