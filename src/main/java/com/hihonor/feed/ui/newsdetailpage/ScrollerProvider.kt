/*
 * Builds the layout's OverScroller with a DecelerateInterpolator. It runs through lazy, so each
 * layout gets one scroller, created on first use.
 */
package com.hihonor.feed.ui.newsdetailpage

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller

internal class ScrollerProvider(private val context: Context) : () -> OverScroller {
    override fun invoke(): OverScroller {
        return OverScroller(context, DecelerateInterpolator())
    }
}
