/*
 * List item for a notice card: the caller supplies the layout, the view type is fixed at 5, and
 * noticeState starts at 0.
 */
package com.hihonor.express.presentation.ui.itemmodel

import androidx.annotation.LayoutRes

/**
 * @Description: 消息通知卡片
 */
data class ExpressListNoticeModel(@LayoutRes val layoutRes: Int) :
    ExpressBaseListModel(null) {

    var noticeState = 0
    override val viewLayout: Int
        get() = layoutRes
    override val itemViewType: Int
        get() = 5
}
