package com.hihonor.intelligent.contract.secondfloor

import android.content.res.Configuration
import unnamed.SlideState

/**
 * The board's events that the second floor hears; each is ignored unless overridden.
 */
interface SecondFloorEvents {
    fun dispatchJumpHiBoardMode(fromSource: String, cardId: String, selectedIndex: Int) {}

    fun dispatchSlideStateChangedEvent(state: SlideState, slideOffset: Float, position: String?) {}

    fun dispatchConfigurationChangedEvent(newConfig: Configuration, mask: Int) {}
}
