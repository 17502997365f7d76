package com.hihonor.intelligent.contract.card.permanent.observer

import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 卡片折叠事件的事件分发器，当前类对外提供查询
 * 折叠态和是否在折叠层的能力。
 */
interface ICardCollapseDispatcher : IDispatcher<CardCollapseObserver> {
    /**
     * 派发折叠状态变更事件
     */
    fun dispatchCollapseState(isCollapseState: Boolean)

    /**
     * 派发资讯流折叠层状态变更事件
     */
    fun dispatchCollapseFloorState(isCollapseFloorState: Boolean)
}
