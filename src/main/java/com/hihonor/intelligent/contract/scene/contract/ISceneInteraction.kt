package com.hihonor.intelligent.contract.scene.contract

import android.view.MotionEvent
import android.view.View

/**
 * 触摸与滚动交互：dispatchTouchEvent、嵌套滚动回调、宽度与开合距离、fraction 设置。
 */
interface ISceneInteraction {

    /** 当前开合进度 */
    val fraction: Float

    /** 当前场景是否处于触摸/交互状态 */
    val isUnderTouch: Boolean

    /** 场景动画是否正在进行 */
    fun isSceneAnimating(): Boolean

    /** 分发触摸事件 */
    fun dispatchTouchEvent(motionEvent: MotionEvent)

    /** 滚动前 */
    fun onNestedPreScrollBefore(target: View, dx: Int, consumed: IntArray, dy: Int)

    /** 滚动后 */
    fun onNestedPreScrollAfter(target: View, dx: Int, consumed: IntArray, dy: Int)

    /** 停止嵌套滚动 */
    fun onStopNestedScroll(velocityY: Float)

    /** 嵌套滚动过程 */
    fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, type: IntArray)

    /** Y轴飞行事件 */
    fun onNestedPreFling(velocityY: Float): Boolean

    /** 更新场景宽度 */
    fun updateSceneWidth(width: Int)

    /** 设置 fraction，可选传入 startY/endY */
    fun setFraction(fraction: Float, startY: Int = Int.MIN_VALUE, endY: Int = Int.MIN_VALUE)

    /** 开合距离 */
    fun getOpenCloseDistance(): Pair<Int, Int>
}
