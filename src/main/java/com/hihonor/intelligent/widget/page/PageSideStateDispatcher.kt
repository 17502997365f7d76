/*
 * Drops any slide state equal to the last one dispatched and passes only changes on to the parent
 * dispatcher. The last state starts as STATE_SLIDE_INIT and is readable through currentSlideState.
 */
package com.hihonor.intelligent.widget.page

import com.hihonor.intelligent.core.base.dispatch.impl.SlideStateDispatcher
import unnamed.SlideState

/**
 * 页面抽屉状态事件管理类
 */
open class PageSideStateDispatcher : SlideStateDispatcher() {

    private var mLocalState: SlideState = SlideState.STATE_SLIDE_INIT

    private fun setMLocalState(value: SlideState) {
        mLocalState = value
    }

    open val pageId: String
        get() = ""

    val currentSlideState: SlideState
        get() = mLocalState

    override fun dispatchSlideStateEvent(state: SlideState, slideOffset: Float, emalInfo: String?) {
        if (mLocalState == state) {
            return
        }
        // The state is stored before the parent dispatches, so a listener that reads
        // currentSlideState during dispatch already sees the new state.
        setMLocalState(state)
        super.dispatchSlideStateEvent(state, slideOffset, emalInfo)
    }
}
