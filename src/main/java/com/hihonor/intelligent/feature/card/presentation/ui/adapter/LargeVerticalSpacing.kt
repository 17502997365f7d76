/*
 * Supplies the large vertical element spacing as whole pixels, looked up from resources anew on
 * each call.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import android.content.Context
import com.hihonor.hiboard.R

internal class LargeVerticalSpacing(
    private val context: Context
) : () -> Int {
    override fun invoke(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large)
    }
}
