/*
 * Serves as the base type for closed-board listeners. Subclasses must implement dispatch, while
 * onClosedHiBoard, which HiBoardClosedDispatcher calls, is final and does nothing here.
 */
package com.hihonor.intelligent.base.support

import com.hihonor.intelligent.core.base.dispatch.api.BaseDispatchObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback

abstract class IHiBoardClosedObserver :
    BaseDispatchObserver() {

    abstract override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?)

    /**
     * 卡片关闭槽点
     */
    fun onClosedHiBoard() {
    }

}
