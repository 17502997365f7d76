/*
 * Gives the per-frame step scroll distance in pixels, negated, so that each step moves in the
 * negative direction.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import android.content.Context
import com.hihonor.hiboard.R

internal class StepScrollOffsetProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return -context.resources.getDimensionPixelSize(R.dimen.step_scroll_per_frame)
    }
}
