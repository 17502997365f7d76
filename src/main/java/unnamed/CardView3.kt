package unnamed

import android.view.View

interface CardView3 {

    /**
     * 元数据
     */
    val cardMetaData: CardMetaData
        get() = DefaultConfigHolder.getConfig()

    /**
     * 是否支持背景模糊
     */
    val isSupportBlur: Boolean
        get() = cardMetaData.cardBackground == 1

    /**
     * 背景view
     */
    val backgroundView: View

    /**
     * Defaults to this instance.
     */
    val cardView: CardView3?
        get() = this

    /**
     * 卡片内容view
     */
    val cardContentView: View?

    /**
     * 是否已经有卡片内容
     */
    val isContentReady: Boolean
        get() = cardContentView != null

    /**
     * 修改背景颜色
     */
    fun changeBackgroundColor(color: Int)

    /**
     * 设置卡片内容view变化监听
     */
    fun setContentViewChangeListener(listener: ViewClickListener2?) {}
}
