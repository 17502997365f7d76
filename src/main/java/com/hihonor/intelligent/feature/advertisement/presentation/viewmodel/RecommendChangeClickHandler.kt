/*
 * Handles the outcome of an exposure-count update after the shown permanent is changed. On success
 * it tells the display policy about the change, starts a further exposure update under a fixed
 * scene key, and marks exposure as updated. The optional callback then receives the permanent with
 * the further update's result. On failure it receives false directly.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.PermanentDisplayPolicy
import recall.UpdateResultListener

/**
 * [permanent] instance of IRecommendPermanent.
 * [viewModel] instance of ViewModel.
 * [callback] callback.
 */
class RecommendChangeClickHandler(private val permanent : IRecommendPermanent,
    private val viewModel : RecommendPermanentViewModel,
    private val callback : ((IRecommendPermanent, Boolean) -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(updateResult : Boolean) {
        LogUtils.i("RecommendPermanent recommendChangeClick updateRecommendPermanentExposureNum updateResult $updateResult")
        if (updateResult) {
            PermanentDisplayPolicy.onPermanentChanged(permanent)
            viewModel.updateExposure("second_scene_cardcard_servicebanner", "1", false,
                false, object : UpdateResultListener {
                    override fun onResult(result : Boolean) {
                        callback?.invoke(permanent, result)
                    }
                })
            // This is set right after updateExposure is called, not inside its listener, so it
            // doesn't wait for or depend on that update's result.
            viewModel.setExposureUpdated(true)
        } else {
            callback?.invoke(permanent,updateResult)
        }
    }
}
