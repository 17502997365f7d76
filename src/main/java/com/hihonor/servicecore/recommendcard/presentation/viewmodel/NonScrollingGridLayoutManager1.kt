/*
 * Grid layout manager created with one column whose canScrollVertically returns false, so its list
 * never scrolls vertically.
 */
package com.hihonor.servicecore.recommendcard.presentation.viewmodel

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager1(private val layoutContext: Context) :
    GridLayoutManager(layoutContext, 1) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
