package com.hihonor.intelligent.contract.secondfloor

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import unnamed.SlideState

/**
 * ISecondFloor
 *
 * @description ISecondFloor
 */
interface ISecondFloor : SecondFloorEvents {

    /**
     * 首次加载数据
     */
    fun firstLoadData()

    /**
     * 监听二屏的滚动
     */
    fun setScrollProgressListener(progressListener: ((Int, Int) -> Unit))

    /**
     * 获取二屏滚动监听
     */
    fun getScrollProgressListener(): ((Int, Int) -> Unit)?

    /**
     * 二屏滚动回调
     * @return Int
     */
    fun touchScroll(dy: Int): Int

    /**
     * 二屏是否打开
     * @return Boolean
     */
    fun secondFloorIsOpen(): Boolean

    /**
     * 获得二屏加载标志
     * @return Boolean
     */
    fun isSecondFloorAdd(): Boolean

    /**
     * 设置二屏加载标志
     */
    fun updateSecondFloorAdd(value: Boolean)

    /**
     * 二屏是否展开
     */
    fun isSecondFloorExpand(): Boolean

    /**
     * 移除二屏
     */
    fun removeSecondFloor()

    /**
     * 资源内存释放
     */
    fun trimMemory(level: Int)

    /**
     * 初始化二屏
     */
    fun inflateSecondFloorView(
        parentView: ViewGroup,
        needToLoad: Boolean,
        inflateFinishedListener: AsyncLayoutInflater.OnInflateFinishedListener
    )

    /**
     * 二屏隐藏
     */
    fun hideSecondFloor()

    /**
     * @param down 是否上方
     * @return Unit
     */
    fun downOrUp(down: Boolean)

    /**
     * dispatchJumpHiBoardMode
     * @param fromSource String
     * @param cardId String
     * @param selectedIndex Int
     * @return Unit
     */
    override fun dispatchJumpHiBoardMode(fromSource: String, cardId: String, selectedIndex: Int) {
        // This only forwards to the SecondFloorEvents default with the arguments unchanged and in
        // the same order. Implementers keep the inherited behaviour unless they override it again.
        super.dispatchJumpHiBoardMode(
            fromSource,
            cardId,
            selectedIndex
        )
    }

    /**
     * dispatchSlideStateChangedEvent
     * @param state SlideState
     * @param slideOffset Float
     * @param position String?
     * @return Unit
     */
    override fun dispatchSlideStateChangedEvent(
        state: SlideState,
        slideOffset: Float,
        position: String?
    ) {
        // This forwards to the inherited default unchanged, and a null position is passed through
        // as-is. The configuration event below is redeclared without a body, so every implementer
        // must handle it.
        super.dispatchSlideStateChangedEvent(
            state,
            slideOffset,
            position
        )
    }

    /**
     * 分发屏幕显示方向变化
     *
     * @param newConfig [Configuration]
     * @param mask [Int]
     * @return Unit
     */
    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, mask: Int)

}
