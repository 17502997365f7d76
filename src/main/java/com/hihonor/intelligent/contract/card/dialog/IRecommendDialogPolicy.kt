/*
 * The experiment policy attached to a recommendation dialog; every field may be null.
 */
package com.hihonor.intelligent.contract.card.dialog

/**
 * 推荐卡片弹窗的数据模型
 */
interface IRecommendDialogPolicy {
    fun expConfCode(): String?
    fun expConfName(): String?
    fun popFlag(): Int?
}
