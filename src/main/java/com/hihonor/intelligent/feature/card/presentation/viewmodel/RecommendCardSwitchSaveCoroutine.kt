/*
 * Suspending extension that saves the receiver string as the recommendCardSwitch value, using the
 * application context.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import unnamed.AppContextProvider
import unnamed.SwitchManager

internal suspend fun String.saveRecommendCardSwitch() {
    val context = AppContextProvider.getContext()
    // last flag keeps its default value
    SwitchManager.updateSwitchValue(context, "recommendCardSwitch", this, false, true)
}
