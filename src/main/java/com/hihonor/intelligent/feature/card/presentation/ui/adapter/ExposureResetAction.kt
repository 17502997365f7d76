/*
 * Clears the cached stack views, then marks the card registry ready, in that order.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import unnamed.CardRegistry
import unnamed.StackViewCache

internal object ExposureResetAction : () -> Unit {
    override fun invoke() {
        StackViewCache.clearCache()
        CardRegistry.setReady(true)
    }
}
