/*
 * Receives view events: auto-scroll toggle, selected card-set child index, per-screen scroll
 * state, and main board or pop-up window visibility.
 */
package com.hihonor.intelligent.contract.card.permanent

import unnamed.SlideState

interface IPermanentView {
    // 是否开启戴耳机自动页面轮播
    fun setJsCardAutoScroll(setJsCardAutoScroll: Boolean)

    // 选中cardSet第几个子卡片
    fun onSelectedChanged(permanentIndex: Int)

    // 0未开始滚动  1正在拖动 2正在滚动
    fun onScrollStateChanged(curScreenId: Int, slideState: SlideState)

    // 主板显示回调
    fun onShowMainBoard(hasMainBoard: Boolean)

    // 一键弹窗显示回调
    fun onShowPopWindows(hasPopWindow: Boolean)
}
