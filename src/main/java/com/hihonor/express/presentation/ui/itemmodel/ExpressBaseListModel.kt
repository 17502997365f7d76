/*
 * Base for card list items, where each subclass supplies its own view type and layout.
 */
package com.hihonor.express.presentation.ui.itemmodel

import com.hihonor.express.data.network.model.CardListBeanItem
import unnamed.BaseAdapterItem

abstract class ExpressBaseListModel(val model: CardListBeanItem?) : BaseAdapterItem<CardListBeanItem>(model) {
    abstract val itemViewType: Int

    abstract override val viewLayout: Int
}
