/*
 * Describes a card whose background and content views are supplied by implementers, while blur
 * support and content readiness are derived from its metadata and content view by default.
 */
package unnamed

import android.view.View

interface CardView3 {

    /**
     * 元数据
     */
    fun getCardMetaData(): CardMetaData = DefaultConfigHolder.instance

    /**
     * 是否支持背景模糊
     */
    fun isSupportBlur(): Boolean = getCardMetaData().cardBackground == 1

    /**
     * 背景view
     */
    fun getBackgroundView(): View

    /**
     * Defaults to the receiver itself, so callers get this card unless an implementation returns
     * something else.
     */
    fun getCardView(): CardView3? = this

    /**
     * 卡片内容view
     */
    fun getCardContentView(): View?

    /**
     * 是否已经有卡片内容
     */
    fun isContentReady(): Boolean = getCardContentView() != null

    /**
     * 修改背景颜色
     */
    fun changeBackgroundColor(color: Int)

    /**
     * 设置卡片内容view变化监听
     */
    fun setContentViewChangeListener(listener: ViewClickListener2?) {}
}
