/*
 * Adapts an UpdateResultListener to the optional callback, passing the stored permanent with each
 * update result; with a null callback, results are ignored.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import recall.UpdateResultListener

/**
 * Callback for recommend-permanent update-and-notify flows.
 */
class RecommendUpdateCallback(private val callback : ((IRecommendPermanent, Boolean) -> Unit)?,
    private val permanent : IRecommendPermanent) : UpdateResultListener {
    override fun onResult(updateResult : Boolean) {
        callback?.invoke(permanent,updateResult)
    }
}
