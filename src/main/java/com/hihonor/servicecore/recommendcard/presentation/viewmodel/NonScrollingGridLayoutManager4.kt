/*
 * Same as the two-column variant: the caller's span count, and canScrollVertically returns false
 * so the grid never scrolls vertically.
 */
package com.hihonor.servicecore.recommendcard.presentation.viewmodel

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager4(
    private val layoutContext: Context,
    spanCount: Int
) : GridLayoutManager(layoutContext, spanCount) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
