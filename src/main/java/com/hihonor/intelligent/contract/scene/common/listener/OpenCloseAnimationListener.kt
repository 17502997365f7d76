package com.hihonor.intelligent.contract.scene.common.listener

/**
 *
 * 打开和关闭的动画监听
 *
 */
interface OpenCloseAnimationListener {

    /**
     * Codes run from 3 to 12 and are not declared in numeric order; compare against each constant,
     * not a range.
     */
    companion object {
        const val ANIMATION_CLOSE_TO_HIDE = 4
        const val ANIMATION_HIDE_TO_OPEN = 5
        const val ANIMATION_OPEN_TO_HIDE = 6
        const val ANIMATION_HIDE_TO_CLOSE = 3
        const val SCROLL_HIDE_TO_CLOSE = 7
        const val SCROLL_CLOSE_TO_HIDE = 8
        const val SCROLL_HIDE_TO_OPEN = 9
        const val SCROLL_OPEN_TO_HIDE = 10
        const val UPDATE_HIDE_TO_CLOSE = 12
        const val SCROLL_OPEN_TO_CLOSE = 11
    }

    /**
     * 动画开始执行的方法
     * @param status 单据的状态
     */
    fun onAnimationStart(status:Int){}

    /**
     * 动画执行到中间的方法
     * @param status 单据状态
     * @param mCurrentPlayTime  当前播放动画时间
     * @param mDuration 总的播放动画时间
     * @param height  当前的高度
     */
    fun onAnimationUpdate(status:Int,mCurrentPlayTime:Float,mDuration:Int,height:Int){}

    /**
     * 动画执行结束前回调
     * @param status 单据状态
     */
    fun onAnimationEnd(status:Int){}

    /**
     * 动画执行中被强制取消
     * @param status 单据状态
     */
    fun onAnimationCancel(status:Int){}

    /**
     * 拖拽开始方法
     *  @param status 单据状态
     */
    fun onDragStart(status:Int){}

    /**
     * 拖动过程中执行的方法
     *  @param status 单据状态
     *  @param mCurrentPlayTime 当前为止执行的动画时间
     */
    fun onDragUpdate(status:Int,mCurrentPlayTime:Float){}

    /**
     * 拖拽结束方法
     *  @param status 单据状态
     */
    fun onDragEnd(status:Int){}



    /**
     * Open and close callbacks default to empty bodies like the rest; currentY is a Float while
     * preViousY is an Int.
     */
    fun onCloseStart(){}
    fun onCloseUpdate(currentY: Float, preViousY: Int, virtualTranslateYDelta: Int){}
    fun onCloseEnd(){}

    fun onOpenStart(){}
    fun onOpenUpdate(currentY: Float, preViousY: Int, virtualTranslateYDelta: Int){}
    fun onOpenEnd(){}

}
