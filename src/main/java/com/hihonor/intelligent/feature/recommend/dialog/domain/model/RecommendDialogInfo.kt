/*
 * Holds one recommendation dialog entry and exposes it through IRecommendDialogInfo, each getter
 * returning its backing property unchanged. popId and reportId are non-null and have no defaults,
 * so Moshi's generated adapter requires them in the JSON. Every other property defaults to null
 * when absent. Because the properties are var, a value changed after parsing is what the getters
 * then return.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogInfo
import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogPermanent
import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogPolicy
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendDialogInfo(
    var cards: List<IRecommendDialogPermanent>? = null,
    var popId: String,
    var popName: String? = null,
    var popType: Int? = null,
    var popApp: Int? = null,
    var popMainSlogan: String? = null,
    var popSubSlogan: String? = null,
    var reportId: String,
    var expConfCode: String? = null,
    var expGroupId: String? = null,
    var expId: String? = null,
    var policy: RecommendDialogPolicy? = null,
    var popFlag: Int? = null,
    var algoTraceId: String? = null,
    var algoId: String? = null
) : IRecommendDialogInfo {
    
    override fun cards(): List<IRecommendDialogPermanent>? = cards
    override fun popId(): String = popId
    override fun popName(): String? = popName
    override fun popType(): Int? = popType
    override fun popApp(): Int? = popApp
    override fun popMainSlogan(): String? = popMainSlogan
    override fun popSubSlogan(): String? = popSubSlogan
    override fun reportId(): String = reportId
    override fun expConfCode(): String? = expConfCode
    override fun expGroupId(): String? = expGroupId
    /**
     * The stored RecommendDialogPolicy is returned typed as the IRecommendDialogPolicy interface.
     */
    override fun policy(): IRecommendDialogPolicy? = policy
    override fun popFlag(): Int? = popFlag
    override fun algoTraceId(): String? = algoTraceId
    override fun algoId(): String? = algoId
}
