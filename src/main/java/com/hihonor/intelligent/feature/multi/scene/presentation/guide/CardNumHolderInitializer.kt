package com.hihonor.intelligent.feature.multi.scene.presentation.guide

import unnamed.CardStateProvider

/**
 * Provides the shared CardStateProvider (the card-number holder) instance for the lazy cardNumHolder property.
 */
object CardNumHolderInitializer : () -> CardStateProvider {

    override fun invoke(): CardStateProvider = CardStateProvider.getInstance()
}
