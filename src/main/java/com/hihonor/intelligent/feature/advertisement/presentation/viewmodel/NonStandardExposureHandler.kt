/*
 * Receives the outcome of an earlier exposure-count update for a non-standard card. On success it
 * starts a further exposure update through the view model, and that result, not the first, goes to
 * the optional callback along with the permanent. On failure it hands the failed result straight
 * to the callback.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.UpdateResultListener

/**
 * [model] instance of ViewModel.
 * [callback] callback.
 * [permanent] instance of IRecommendPermanent.
 */
class NonStandardExposureHandler(private val model : RecommendPermanentViewModel,
    private val callback : ((IRecommendPermanent, Boolean) -> Unit)?,
    private val permanent : IRecommendPermanent) : (Boolean) -> Unit {
    override fun invoke(updateResult : Boolean) {
        LogUtils.i("RecommendPermanent recommendChangeClick updateNonStandardRecommendPermanentExposureNum updateResult $updateResult")
        if (updateResult) {
            model.updateExposure("non_standard_card", "1", false,
                false, object : UpdateResultListener {
                    override fun onResult(result : Boolean) {
                        callback?.invoke(permanent, result)
                    }
                })
        } else {
            // Here updateResult is always false, so the callback learns of the failure without any
            // further update.
            callback?.invoke(permanent,updateResult)
        }
    }
}
