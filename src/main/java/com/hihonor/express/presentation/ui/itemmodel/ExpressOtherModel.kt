/*
 * Generic list item whose view type and layout both come from the caller, with optional tip text.
 */
package com.hihonor.express.presentation.ui.itemmodel

import androidx.annotation.LayoutRes

data class ExpressOtherModel(
    val viewType: Int,
    @LayoutRes val layoutDes: Int,
    val tips: String? = null,
) : ExpressBaseListModel(null) {

    override val viewLayout: Int
        get() = layoutDes
    override val itemViewType: Int
        get() = viewType
}
