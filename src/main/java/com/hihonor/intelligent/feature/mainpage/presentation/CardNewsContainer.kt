/*
 * Blocks the parent from intercepting touches on the card area while the info flow is open. A DOWN
 * with isInfoFlowOpen true asks the ancestors not to intercept. UP or CANCEL asks them to
 * intercept again. Both requests go through the override below, which drops any "intercept again"
 * request while the flow is open and HiBoardStatus.isInTouch() is true.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.HiBoardStatus
import unnamed.AppDiModule

/**
 * 解决信息流状态和卡片区 touch 事件分发冲突问题
 *
 *
 */
class CardNewsContainer : FrameLayout {
    // region 系统构造方法
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)// endregion

    /**
     * 处理信息流状态和卡片区 touch 事件分发冲突问题
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 信息流展开时请求父布局不拦截触摸事件
                if (AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen) {
                    requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger.d(TAG, "ACTION_UP requestDisallowInterceptTouchEvent false")
                // This call goes through the override below, so it has no effect if isInTouch()
                // still reports true at this point.
                requestDisallowInterceptTouchEvent(false)
            }
            else -> {
                // nothing to do
            }
        }
        // The flags are set before delegating, so a DOWN already runs with parent interception
        // disabled when it reaches the children.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 信息流展开且处于触摸中时，拒绝恢复父布局的拦截
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Only the false case is filtered; a true request always passes straight through to super.
        if (!disallowIntercept && AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen
            && HiBoardStatus.isInTouch()
        ) {
            Logger.i(TAG, "requestDisallowInterceptTouchEvent refuse because news open")
            return
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    companion object {
        private const val TAG = "CardNewsContainer"
    }
}
