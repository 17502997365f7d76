package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPolicy
import com.squareup.moshi.JsonClass

/**
 * RecommendDialogInfo that contains the recommend dialog's cards data.
 * It will be deserialized from json.
 */
@JsonClass(generateAdapter = true)
data class RecommendDialogInfo(
    // Current showing recommender dialog's cards.
    var cards: MutableList<IRecommendDialogPermanent>? = null,
    // Current showing recommender dialog's id.
    var popId: String,
    // Current showing recommender dialog's name, can be null.
    var popName: String? = null,
    // Current showing recommender dialog's type, can be null.
    var popType: Int? = null,
    // Current showing recommender dialog's app, can be null.
    var popApp: Int? = null,
    // Current showing recommender dialog's main slogan, can be null.
    var popMainSlogan: String? = null,
    // Current showing recommender dialog's sub slogan, can be null.
    var popSubSlogan: String? = null,
    // Current showing recommender dialog's report id.
    var reportId: String,
    // Experiment config code.
    var expConfCode: String? = null,
    // Experiment group id.
    var expGroupId: String? = null,
    // Experiment id.
    var expId: String? = null,
    // Current showing recommender dialog's policy.
    var policy: RecommendDialogPolicy? = null,
    // Current showing recommender dialog's popup flag.
    var popFlag: Int? = null,
    // AI algorithm trace id.
    var algoTraceId: String? = null,
    // AI algorithm id.
    var algoId: String? = null
) : IRecommendDialogInfo {

    /**
     * Properties are var, so each getter returns the current value, including later assignments,
     * not only what was read from JSON.
     */
    override fun algoId(): String? = algoId

    override fun algoTraceId(): String? = algoTraceId

    override fun cards(): MutableList<IRecommendDialogPermanent>? = cards

    override fun expConfCode(): String? = expConfCode

    override fun expGroupId(): String? = expGroupId

    /**
     * The field holds the concrete RecommendDialogPolicy built from JSON; callers see it only as
     * IRecommendDialogPolicy.
     */
    override fun policy(): IRecommendDialogPolicy? = policy

    override fun popApp(): Int? = popApp

    override fun popFlag(): Int? = popFlag

    /**
     * Non-null with no default, so the generated Moshi adapter fails on JSON where popId is
     * missing or null; callers can rely on a value here.
     */
    override fun popId(): String = popId

    override fun popMainSlogan(): String? = popMainSlogan

    override fun popName(): String? = popName

    override fun popSubSlogan(): String? = popSubSlogan

    override fun popType(): Int? = popType

    /**
     * Like popId, reportId must be present and non-null in the JSON or deserialization fails.
     */
    override fun reportId(): String = reportId
}
