/*
 * List item with no card bean that only shows a given layout, under view type 0.
 */
package com.hihonor.express.presentation.ui.itemmodel

import androidx.annotation.LayoutRes

data class ExpressListBannerModel(@LayoutRes val layoutRes: Int): ExpressBaseListModel(null) {
    override val itemViewType: Int
        get() = 0

    override val viewLayout: Int
        get() = layoutRes
}
