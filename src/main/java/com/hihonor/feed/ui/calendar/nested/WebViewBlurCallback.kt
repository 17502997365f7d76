/*
 * Answers the blur widget's web view queries with a fixed content height and scroll offset of
 * zero, and handles its padding requests for the list and the web container.
 */
package com.hihonor.feed.ui.calendar.nested

import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack
import unnamed.CalendarBinding

internal class WebViewBlurCallback(binding: CalendarBinding) : HnWebViewBlurCallBack
{
    private val binding: CalendarBinding = binding

    override fun getContentHeight(): Int
    {
        return 0
    }

    override fun getScrollY(): Int
    {
        return 0
    }

    // The requested values are ignored. The list loses its top padding and the web container loses
    // its bottom padding, while every other side keeps its current padding.
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
    {
        binding.recyclerView
            .setPadding(
                binding.recyclerView.paddingLeft, 0, binding.recyclerView.paddingRight,
                binding.recyclerView.paddingBottom)
        binding.webContainer
            .setPadding(binding.webContainer.paddingLeft, binding.webContainer.paddingTop,
                binding.webContainer.paddingRight, 0)
    }
}
