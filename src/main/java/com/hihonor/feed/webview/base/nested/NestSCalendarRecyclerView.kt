/*
 * Gives the calendar list a transparent, rounded background that is inset on the left and right by
 * the column padding. initBackground builds it only when no background is set.
 * refreshColumnPadding stores the padding and rebuilds the background when the list has more than
 * one item. clearBackground empties the background so that the next initBackground call builds it
 * again.
 */
package com.hihonor.feed.webview.base.nested

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_mediums

class NestSCalendarRecyclerView : NestedBaseRecyclerView {
    /**
     * Horizontal inset for the background. It stays 0 until refreshColumnPadding runs, so a
     * background built before then has no inset.
     */
    var columnPadding = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun initBackground() {
        if (background == null) {
            val drawable = GradientDrawable()
            drawable.setColor(Color.TRANSPARENT)
            drawable.cornerRadius =
                context.resources.getDimensionPixelSize(magic_corner_radius_mediums).toFloat()
            background = InsetDrawable(drawable, columnPadding, 0, columnPadding, 0)
        }
    }

    override fun refreshColumnPadding(padding: Int) {
        Logger.i(TAG, "refreshColumn columnPadding:$padding")
        super.refreshColumnPadding(padding)
        columnPadding = padding
        // With no adapter, or with zero or one item, the old background stays; columnPadding still
        // updates for the next background that initBackground builds.
        if ((adapter?.itemCount ?: 0) > 1) {
            val drawable = GradientDrawable()
            drawable.setColor(Color.TRANSPARENT)
            drawable.cornerRadius =
                context.resources.getDimensionPixelSize(magic_corner_radius_mediums).toFloat()
            background = InsetDrawable(drawable, padding, 0, padding, 0)
        }
    }

    fun clearBackground() {
        background = null
    }

    companion object {
        private const val TAG = "_calendar_recycle_view_"
    }
}
