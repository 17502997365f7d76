/*
 * Callback that logs a launcher-left event and then refreshes the view model's slide-in result.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.Logger


internal class LeftLauncherObserver(private val model: RecommendPermanentViewModel) : (Boolean?) -> Unit {

    override fun invoke(b: Boolean?) {
        onLauncherLeft(b)
    }

    fun onLauncherLeft(b: Boolean?) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent leftLauncher $b")
        // The received value is only logged. A null or false existData gives false.
        model.setSlideInResult(RecommendSwitch.existData.value == true)
    }
}
