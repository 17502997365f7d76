package com.hihonor.intelligent.feature.card.presentation.viewmodel

import unnamed.AppContextProvider
import hiboard.CardSwitchRepository

/**
 * The receiver string is stored as the recommendCardSwitch value.
 */
internal suspend fun String.saveRecommendCardSwitch() {
    val context = AppContextProvider.getContext()
    // last flag keeps its default value
    CardSwitchRepository.updateSwitch(context, "recommendCardSwitch", this, false, true)
}
