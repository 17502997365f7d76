/*
 * Contract for constant-speed scrolling: initialised with a Context, given a pixel range through
 * setScrollRange and read back via scrollRange, started and stopped, reporting the scrolled
 * offset, and reset or released.
 */
package unnamed

import android.content.Context

/**
 * 基础匀速滚动。
 */
interface ScrollController {
    /**
     * 滚动区域，单位px。
     */
    val scrollRange: Pair2<Float, Float>

    /**
     * 是否可滚动。
     */
    val isScrollable: Boolean

    fun setup(context: Context)
    fun recycle()
    fun setScrollRange(left: Float, right: Float)
    fun scrollTo(offset: Int)
    fun scrollBy(delta: Float)
    /**
     * 开启滚动。
     */
    fun startScroll()

    /**
     * 停止滚动。
     */
    fun stopScroll()

    /**
     * 当前已滚动多少px。
     * @return px
     */
    val scrollOffset: Float

    fun resetScroll()

    fun release()
}
