/*
 * Singleton holding the current collapse state and collapse-floor state. It passes each real
 * change to registered CardCollapseObserver instances as a two-element array of event type and new
 * Boolean.
 */
package com.hihonor.intelligent.contract.card.permanent.observer

import com.hihonor.intelligent.core.base.dispatch.impl.BaseDispatcher
import unnamed.CollapseEventType

/**
 * 卡片折叠事件的事件分发器，当前类对外提供查询
 * 折叠态和是否在折叠层的能力。
 */
object CardCollapseDispatcher : BaseDispatcher<CardCollapseObserver>(), ICardCollapseDispatcher {
    /**
     * 卡片折叠态状态, 默认为true
     */
    var isCollapseState: Boolean = true
        /**
         * Code in the same module that sets this directly skips dispatch, so observers hear
         * nothing of that change.
         */
        internal set

    /**
     * 资讯流折叠层状态, 默认为false
     */
    var isCollapseFloorState: Boolean = false
        internal set

    override fun dispatchCollapseState(isCollapseState: Boolean) {
        // An unchanged value returns early. Starting from true, dispatchCollapseState(true) sends
        // nothing, and only false triggers an event.
        if (this.isCollapseState == isCollapseState) return
        this.isCollapseState = isCollapseState
        // The field is written before dispatching, so an observer reading isCollapseState in its
        // callback sees the new value.
        dispatch(arrayOf(CollapseEventType.COLLAPSE_STATE_EVENT, isCollapseState))
    }

    override fun dispatchCollapseFloorState(isCollapseFloorState: Boolean) {
        if (this.isCollapseFloorState == isCollapseFloorState) return
        this.isCollapseFloorState = isCollapseFloorState
        dispatch(arrayOf(CollapseEventType.COLLAPSE_FLOOR_STATE_EVENT, isCollapseFloorState))
    }
}
