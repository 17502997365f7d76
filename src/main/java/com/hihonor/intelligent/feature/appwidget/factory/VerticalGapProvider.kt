package com.hihonor.intelligent.feature.appwidget.factory

import com.hihonor.hiboard.R
import unnamed.AppContext2

// Half of the large vertical element spacing, or 0 when resources are unavailable
internal object VerticalGapProvider : () -> Int {
    override fun invoke(): Int {
        // Integer division rounds down, so a 25 px dimension gives a 12 px gap.
        return AppContext2.application.resources?.getDimensionPixelSize(
            R.dimen.magic_dimens_element_vertical_large
        )
            ?.div(2) ?: 0
    }
}
