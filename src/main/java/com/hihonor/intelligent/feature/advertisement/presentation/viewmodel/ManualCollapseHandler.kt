/*
 * Reacts to a Boolean signal. When the signal is true and a manual collapse is pending, it clears
 * that flag and hides the recommendation; otherwise it refreshes.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils
import recall.RecommendSwitch

private class ManualCollapseHandler(private val model: RecommendPermanentViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it && RecommendSwitch.isManualCollapse()) {
            LogUtils.i("RecommendPermanent manual collapse hide recommendPermanent")
            // The pending flag is reset before the recommendation is updated and cleared.
            RecommendSwitch.setManualCollapse(false)
            // Passes the recommendation currently held in the LiveData, or currentPermanent when
            // that value is null.
            model.updateRecommend(
                model.recommendLiveData.value
                    ?: model.currentPermanent
            )
            // Clearing runs after updateRecommend, so the update still sees the old value.
            model.recommendLiveData.value = null
        } else {
            model.refresh()
        }
    }
}
