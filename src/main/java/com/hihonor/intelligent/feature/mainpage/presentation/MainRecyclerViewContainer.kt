/*
 * Measures normally on pads or tablets, or when the feed is enabled. Otherwise it shrinks the
 * height offered to its children by mainPage2.viewPagerTopPadding and keeps the parent's measure
 * mode.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.content.Context
import android.util.AttributeSet
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FeedSettings
import unnamed.MainDiModule

/**
 * 自定义 recycler view 容器
 *
 *
 */
class MainRecyclerViewContainer : HiBoardNestedContainer {

    // region 系统构造方法
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)
    // endregion

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (DeviceConfig.isPadOrTablet() || FeedSettings.isFeedEnabled(AppContext.getGlobalContext())
        ) {
            // 平板或信息流开启时按原尺寸测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            // For example, EXACTLY 2000 with a top padding of 300 becomes EXACTLY 1700. The width
            // spec is passed through unchanged.
            val heightSpec = MeasureSpec.makeMeasureSpec(
                height - MainDiModule.mainPage2.viewPagerTopPadding,
                heightMode
            )
            super.onMeasure(widthMeasureSpec, heightSpec)
        }
    }
}
