/*
 * Base observer that unpacks the dispatcher's array and routes it to the matching
 * ICardCollapseObserver callback; subclasses override only the callbacks they need.
 */
package com.hihonor.intelligent.contract.card.permanent.observer

import com.hihonor.intelligent.core.base.dispatch.api.BaseDispatchObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import unnamed.CollapseEventType

/**
 * 卡片折叠事件定义
 */
abstract class CardCollapseObserver : BaseDispatchObserver(), ICardCollapseObserver {

    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }
        if (args[0] == CollapseEventType.COLLAPSE_STATE_EVENT) {
            // Index 1 must hold a Boolean. A missing, null or other-typed value throws here,
            // before the finished callback runs.
            onCollapseStateChange(args[1] as Boolean)
        } else if (args[0] == CollapseEventType.COLLAPSE_FLOOR_STATE_EVENT) {
            onCollapseFloorStateChange(args[1] as Boolean)
        }
        // Unknown event types call no handler but are still reported as finished with true.
        callback?.onDispatchFinished(true)
    }
}
