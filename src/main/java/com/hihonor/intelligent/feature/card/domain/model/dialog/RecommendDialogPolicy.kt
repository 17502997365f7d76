/*
 * Holds three optional policy values read from JSON and exposes them through
 * IRecommendDialogPolicy's accessor functions, each returning its property unchanged; all three
 * default to null when absent.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPolicy
import com.squareup.moshi.JsonClass

/**
 * 卡片推荐弹窗策略数据类，定义卡片推荐的策略配置参数
 *
 * 此数据类实现了[IRecommendDialogPolicy]接口，提供统一的策略配置结构。
 *
 * @property expConfCode 实验配置代码
 * @property expConfName 实验配置名称
 * @property popFlag 弹窗标志
 * @constructor 创建推荐弹窗策略实例
 */
@JsonClass(generateAdapter = true)
data class RecommendDialogPolicy(
    val expConfCode: String? = null,
    val expConfName: String? = null,
    val popFlag: Int? = null
) : IRecommendDialogPolicy {

    override fun expConfCode(): String? = expConfCode

    override fun expConfName(): String? = expConfName

    override fun popFlag(): Int? = popFlag
}
