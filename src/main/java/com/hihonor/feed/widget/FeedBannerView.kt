/*
 * A banner that reuses its indicator dot image views from a synchronized pool instead of creating
 * new ones each time. ensureDotPoolSize creates dots in advance, getDotImage hands them out, and
 * the dots come back when the base class reports removed indicator views. On attach it sets the
 * shared controller's exposure helper as the adapter and scrolls to the stored position.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.view.children

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

import java.util.Collections

import unnamed.FeedBannerController

class FeedBannerView : BannerView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    /**
     * 指示器池，减少小圆点生成次数
     */
    private val dotPool = Collections.synchronizedList(mutableListOf<HwImageView>())

    /**
     * The pool only grows: asking for 5 with 3 pooled adds 2, and a smaller request removes
     * nothing.
     */
    fun ensureDotPoolSize(size: Int) {
        val currentSize = dotPool.size
        if (size > currentSize) {
            repeat(size - currentSize) {
                dotPool.add(HwImageView(serviceCoreGlobalContext))
            }
        }
    }

    /**
     * 重置指示器
     */
    fun resetIndicator() {
        // Clears drawables on both pooled and attached dots, which drops image references without
        // removing any views.
        selectedDrawable = null
        unSelectedDrawable = null
        dotPool.forEach {
            it.setImageDrawable(null)
        }
        if (hasIndicatorLayout()) {
            for (child in indicatorLayout.children) {
                (child as? HwImageView)?.let {
                    it.setImageDrawable(null)
                }
            }
        }
    }

    override fun getDotImage(): HwImageView {
        // If the pool is empty, the base class creates the dot.
        return dotPool.removeFirstOrNull() ?: super.getDotImage()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "FeedBanner FeedBannerView onAttachedToWindow")
        FeedBannerController.getInstance().exposureHelper.also {
            setAdapter(it)
            it.scrollToPosition(FeedBannerController.getInstance().position)
        }
    }

    override fun onIndicatorViewsRemoved(list: List<View>) {
        dotPool.addAll(list.mapNotNull { it as? HwImageView })
    }

    companion object {

        private const val TAG = "FeedBannerView"
    }
}
