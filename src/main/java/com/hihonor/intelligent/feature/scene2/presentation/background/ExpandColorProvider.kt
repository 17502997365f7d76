/*
 * Resolves the expand_card_bg color resource against the application context and returns its ARGB
 * int; CardBackgroundManager reads it lazily as COLOR_EXPAND.
 */
package com.hihonor.intelligent.feature.scene2.presentation.background

import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_scene.R
import unnamed.AppContext

internal object ExpandColorProvider : () -> Int {
    override fun invoke(): Int {
        return ContextCompat.getColor(AppContext.get(), R.color.expand_card_bg)
    }
}
