/*
 * Gives the weather list a rounded background in the weather card colour, inset horizontally by
 * the column padding, and measures the list taller than its parent asks. The background is handled
 * as in the calendar list: initBackground fills only an empty background, refreshColumnPadding
 * rebuilds it when there are at least two items, and clearBackground empties it.
 * onWebProgressChanged sets webHasShowed once page loading reaches 80.
 */
package com.hihonor.feed.webview.base.nested

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.View
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_mediums

class NestSWeatherRecyclerView : NestedBaseRecyclerView {

    /**
     * Becomes true at progress 80 or more; nothing in this class sets it back to false.
     */
    var webHasShowed = false
    var columnPadding = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun initBackground() {
        if (background == null) {
            val drawable = GradientDrawable()
            drawable.setColor(context.getColor(R.color.weather_card_bg))
            drawable.cornerRadius =
                context.resources.getDimensionPixelSize(magic_corner_radius_mediums)
                    .toFloat()
            background = InsetDrawable(drawable, columnPadding, 0, columnPadding, 0)
        }
    }

    /**
     * Only the size changes and the mode is kept: if dp2px(76f) gives 228, an AT_MOST 600 spec
     * becomes AT_MOST 828.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        /**测量高度额外增加76dp*/
        super.onMeasure(
            widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(heightMeasureSpec) +
                        DensityUtils.dp2px(76f),
                View.MeasureSpec.getMode(heightMeasureSpec)
            )
        )
    }

    override fun refreshColumnPadding(padding: Int) {
        Logger.i(TAG, "refreshColumn columnPadding:$padding")
        super.refreshColumnPadding(padding)
        columnPadding = padding
        // With no adapter, or fewer than two items, the current background is kept while
        // columnPadding still changes.
        if ((adapter?.itemCount ?: 0) > 1) {
            val drawable = GradientDrawable()
            drawable.setColor(context.getColor(R.color.weather_card_bg))
            drawable.cornerRadius =
                context.resources.getDimensionPixelSize(magic_corner_radius_mediums)
                    .toFloat()
            background = InsetDrawable(drawable, padding, 0, padding, 0)
        }
    }

    fun onWebProgressChanged(progress: Int) {
        Logger.d(TAG, "WebViewHolder onProgressChanged $progress")
        if (progress >= 80) {
            webHasShowed = true
        }
    }

    fun clearBackground() {
        background = null
    }

    companion object {
        private const val TAG = "_weather_recycle_view_"
    }
}
